/*
 * Sets up the Prefs library once at app start, so the static Prefs calls in the fragments can read
 * and write stored values.
 */
package com.selrevo.girlschat

import android.app.Application

import com.pixplicity.easyprefs.library.Prefs

class App : Application() {
    override fun onCreate() {
        super.onCreate()

        Prefs.Builder()
            .setContext(this)
            .setMode(MODE_PRIVATE)
            .setPrefsName(packageName)
            .setUseDefaultSharedPreference(true)
            .build()
    }
}
