package com.dg.withdoctor

import com.dg.withdoctor.base.BaseApplication
import com.google.gson.JsonParser
import host.Host
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** Runs the app in the host against a fresh stub server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
abstract class AppCase {
    lateinit var host: Host

    val prefs get() = BaseApplication.basePreferences

    @Before
    fun startHost() {
        host = Host()
    }

    @After
    fun stopHost() {
        host.close()
    }

    /** Runs the app until [text] is the latest toast. */
    fun awaitToast(text: String, millis: Long = 10000) {
        check(host.until(millis) { ShadowToast.getTextOfLatestToast() == text }) { "toast \"$text\" not shown; latest: ${ShadowToast.getTextOfLatestToast()}" }
    }

    /** Stores a session for [phone] as LoginActivity does after a login, through the server's send_code and login. */
    fun signIn(phone: String) {
        call("common/send_code", "phone=$phone&type=2")
        val json = JsonParser.parseString(call("login/login", "phone=$phone&msg_code=${host.server.smsCode(phone)}")).asJsonObject
        val data = json["data"].asJsonObject
        prefs.token = json["token"].asString
        prefs.userId = data["id"].asString
        prefs.identity = data["type"].asString
        prefs.userName = data["name"].asString
        prefs.userPhone = data["phone"].asString
        prefs.setIsFirst("1")
        prefs.isGuide = "1"
    }

    private fun call(path: String, form: String): String {
        val connection = URL(host.server.url() + "/api/" + path).openConnection() as HttpURLConnection
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
