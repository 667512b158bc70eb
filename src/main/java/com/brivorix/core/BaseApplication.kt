/*
 * Performs process-wide startup. It registers Tink's primitives, initializes the session cache and
 * preferences stores, and records the default display's pixel size once. It then sets up the
 * internet availability checker and Joda-Time. The size lives in the companion and is read through
 * its getters, which return 0 until onCreate has run.
 */
package com.brivorix.core

import android.content.Context
import android.content.IntentFilter
import android.graphics.Point
import android.view.WindowManager
import app.storage.AppPreferences
import app.storage.SessionCache
import androidx.multidex.MultiDexApplication
import com.google.crypto.tink.config.TinkConfig
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker
import java.security.GeneralSecurityException
import net.danlew.android.joda.JodaTimeAndroid

class BaseApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        try {
            TinkConfig.register()
        } catch (e: GeneralSecurityException) {
            // A Tink registration failure is rethrown unchecked, so the app stops at launch
            // instead of continuing.
            throw RuntimeException(e)
        }
        SessionCache.initialize(this)
        AppPreferences.initialize(this)

        val wm: WindowManager =
            getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        // getSize fills the Point with the display's width and height in pixels, which are copied
        // into the companion fields below.
        display.getSize(size)
        screenWidth = size.x
        screenHeight = size.y

        InternetAvailabilityChecker.init(this)

        // Installs the time zone provider once and listens for time zone changes
        JodaTimeAndroid.init(this)
    }


    companion object {

        @JvmField val instance = this
        @JvmField val companion = this

        // ScreenSize
        private var screenWidth: Int = 0
        private var screenHeight: Int = 0

        fun getScreenHeight(): Int {
            return screenHeight
        }

        fun getScreenWidth(): Int {
            return screenWidth
        }
    }
}
