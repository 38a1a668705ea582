// Stand-in for Firebase Realtime Database, a server that is not rebuilt here: values are kept in
// memory under their path. Only the members this app calls.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseDatabase private constructor() {
    /** What was written, by path. */
    val values = HashMap<String, Any?>()

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, path)

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance(): FirebaseDatabase = instance
    }
}

class DatabaseReference(private val database: FirebaseDatabase, private val path: String) {
    fun setValue(value: Any?): Task<Void> {
        database.values[path] = value
        return Tasks.forResult(null)
    }
}
