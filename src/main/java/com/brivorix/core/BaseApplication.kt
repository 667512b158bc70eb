package com.brivorix.core

import android.content.Context
import android.content.IntentFilter
import android.graphics.Point
import android.view.WindowManager
import app.storage.AppPreferences
import app.storage.SessionCache
import i.t.b
import java.io.IOException
import java.security.GeneralSecurityException
import l.a.a.a.d
import l.a.a.a.e
import o.a.a.g_2
import o.a.a.n_2

class BaseApplication : b() {

    override fun onCreate() {
        super.onCreate()
        // A GeneralSecurityException from this call is rethrown unchecked, so startup stops here
        // instead of continuing.
        try {
            c.f.d.a.y.a.a()
        } catch (e: GeneralSecurityException) {
            throw RuntimeException(e)
        }
        SessionCache.initialize(this)
        AppPreferences.initialize(this)

        // Read once at startup and kept in the companion; later rotation or resizing does not
        // update these values.
        val wm: WindowManager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)
        screenWidth = size.x
        screenHeight = size.y

        c.k.a.c_2.a(this)

        // Installs the time zone provider once and listens for time zone changes
        if (!l.a.a.a.a.a) {
            l.a.a.a.a.a = true
            try {
                val provider = d(this)
                val securityManager = System.getSecurityManager()
                securityManager?.checkPermission(n_2("DateTimeZone.setProvider"))
                g_2.a(provider)
                g_2.g.set(provider)
            } catch (e: IOException) {
                // A read failure is rethrown unchecked, so startup ends here.
                throw RuntimeException("Could not read ZoneInfoMap. You are probably using Proguard wrong.", e)
            }
            // Registered only on the pass that sets the flag, so the receiver is never added twice
            // in one process.
            applicationContext.registerReceiver(e(), IntentFilter("android.intent.action.TIMEZONE_CHANGED"))
        }
    }


    companion object {

        // ScreenSize
        private var screenWidth: Int = 0
        private var screenHeight: Int = 0

        /**
         * Returns 0 if called before onCreate has run.
         */
        fun getScreenHeight(): Int {
            return screenHeight
        }

        fun getScreenWidth(): Int {
            return screenWidth
        }
    }
}
