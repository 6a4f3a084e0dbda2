package com.dg.withdoctor.base.utils

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Paint
import android.net.ConnectivityManager
import android.provider.Settings
import android.widget.TextView

import com.dg.withdoctor.base.conn.api.Conn
import com.yh.superhelperx.http.Http

import java.text.SimpleDateFormat
import java.util.Date

/**
 * Small helpers shared by the screens: server paths, phone checks, screen and bar sizes, dates and
 * app state.
 */
object ConventionalUtils {

    /**
     * A server-relative path gets the image host in front; a full "http" URL is kept as it is.
     * Null gives "". Http.server points the host at this machine when the app.server property is set.
     */
    fun pathPrefix(path: String?): String {
        if (path == null) return ""
        if (path.startsWith("http")) return path
        return Http.server(Conn.IMAGE + path)
    }

    /**
     * True for a valid mainland mobile number: 11 digits, starting with 1, second digit 3 to 9.
     */
    fun isPhone(s: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(s)

    // Screen sizes in px. A null context (a detached fragment or player) falls back to the system
    // display metrics.
    fun getScreenWidth(context: Context?): Int = resourcesOf(context).displayMetrics.widthPixels

    fun getScreenHeight(context: Context?): Int = resourcesOf(context).displayMetrics.heightPixels

    fun getStatusBarHeight(context: Context?): Int = dimenOf(resourcesOf(context), "status_bar_height")

    private fun resourcesOf(context: Context?): Resources = context?.resources ?: Resources.getSystem()

    private fun dimenOf(resources: Resources, name: String): Int {
        val id = resources.getIdentifier(name, "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    @SuppressLint("SimpleDateFormat")
    fun ConverToString(date: Date?, pattern: String): String =
        if (date == null) "" else SimpleDateFormat(pattern).format(date)

    /**
     * "2020-05-01" gives ["2020", "05", "01"].
     */
    fun stringToListLine(s: String): List<String> = s.split("-")

    /**
     * Masks hide characters just before the last keepEnd ones, so ("13812345678", 4, 4) gives
     * "138****5678". A shorter or null text is returned unmasked ("" for null).
     */
    fun passString(s: String?, hide: Int, keepEnd: Int): String {
        if (s == null) return ""
        if (s.length < hide + keepEnd) return s
        val start = s.length - hide - keepEnd
        return s.substring(0, start) + "*".repeat(hide) + s.substring(s.length - keepEnd)
    }

    /**
     * True when the system shows a navigation bar (the framework's config_showNavigationBar).
     */
    fun checkDeviceHasNavigationBar(context: Context): Boolean {
        val id = context.resources.getIdentifier("config_showNavigationBar", "bool", "android")
        return id > 0 && context.resources.getBoolean(id)
    }

    /**
     * True when gesture navigation is on (navigation_mode 2), where no button bar takes space.
     */
    fun navigationGestureEnabled(context: Context): Boolean =
        Settings.Secure.getInt(context.contentResolver, "navigation_mode", 0) == 2

    /**
     * Height in px of the navigation bar for the current orientation.
     */
    fun getCurrentNavigationBarHeight(context: Context): Int {
        val landscape = context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        return dimenOf(context.resources, if (landscape) "navigation_bar_height_landscape" else "navigation_bar_height")
    }

    fun setTextUnderline(tv: TextView) {
        tv.paintFlags = tv.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * True while this app's process is the foreground one.
     */
    fun isAppFront(context: Context): Boolean {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return manager.runningAppProcesses?.any {
            it.processName == context.packageName &&
                    it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        } == true
    }

    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""

    @Suppress("DEPRECATION")
    fun getVersionCode(context: Context): Int =
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
}
