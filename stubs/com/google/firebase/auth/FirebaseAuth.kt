// Stand-in for Firebase Auth, a sign-in service that is not rebuilt here: accounts with their
// passwords are kept in memory for the process. Only the members this app calls.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

class FirebaseAuth private constructor() {
    private val passwords = HashMap<String, String>()
    private val uids = HashMap<String, String>()

    /** The signed-in user's id, null before anyone signs in. */
    var uid: String? = null
        private set

    fun createUserWithEmailAndPassword(email: String, password: String): Task<String> {
        if (email in passwords) {
            return Tasks.forException(Exception("The e-mail $email is already in use by another account"))
        }
        passwords[email] = password
        uids[email] = UUID.randomUUID().toString()
        return signInWithEmailAndPassword(email, password)
    }

    fun signInWithEmailAndPassword(email: String, password: String): Task<String> {
        val known = passwords[email]
            ?: return Tasks.forException(Exception("There is no account for $email"))
        if (known != password) {
            return Tasks.forException(Exception("The password is invalid"))
        }
        uid = uids[email]
        return Tasks.forResult(uid)
    }

    companion object {
        private val instance = FirebaseAuth()

        @JvmStatic
        fun getInstance(): FirebaseAuth = instance
    }
}
