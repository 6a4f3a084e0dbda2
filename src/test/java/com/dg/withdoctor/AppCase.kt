package com.dg.withdoctor

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dg.withdoctor.base.BaseApplication
import com.dg.withdoctor.main.activity.MainActivity
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import host.Host
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import java.time.Duration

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

    /** Replaces the stub server by one seeded from stubs/server/seed.json as changed by [edit]. */
    fun reseed(edit: (String) -> String) {
        host.close()
        val seed = File.createTempFile("seed", ".json")
        seed.deleteOnExit()
        seed.writeText(edit(File("stubs/server/seed.json").readText()))
        System.setProperty("stub.seed", seed.path)
        try {
            host = Host()
        } finally {
            System.clearProperty("stub.seed")
        }
    }

    /** Credits each seeded user [n] Y-coins, as only a test may: the shipped seed holds none and recharge stays unpaid. */
    fun giveYcoins(n: Int) = reseed { it.replace("\"ycoin\": 0, \"income\"", "\"ycoin\": $n, \"income\"") }

    /** The server's stored rows of table [name]. */
    fun records(name: String): List<JsonObject> = JsonParser.parseString(host.server.records(name)).asJsonArray.map { it.asJsonObject }

    val latestToast: String? get() = ShadowToast.getTextOfLatestToast()

    /** Runs [block] on a stalled network: requests sent in it get no answer, and fail once it ends; then runs the app for a second. */
    fun stalled(block: () -> Unit) {
        val server = System.getProperty("app.server")
        ServerSocket(0).use {
            System.setProperty("app.server", "http://127.0.0.1:${it.localPort}")
            try {
                block()
            } finally {
                System.setProperty("app.server", server)
            }
        }
        host.run(1000)
    }

    /** Runs the app until [text] is the latest toast. */
    fun awaitToast(text: String, millis: Long = 10000) {
        check(host.until(millis) { latestToast == text }) { "toast \"$text\" not shown; latest: $latestToast" }
    }

    /** MainActivity with the extras WelcomeActivity gives it when the app was not opened from a push. */
    fun mainIntent(): Intent = Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("mobData", "null")

    /** Opens MainActivity as WelcomeActivity does ([mainIntent]). */
    fun openMain(): MainActivity {
        host.launch(mainIntent())
        return host.await(MainActivity::class.java)
    }

    /** Lets the app's clock pass the 600 ms in which a view (clickWithTrigger) ignores a second tap. */
    fun nextTap() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    /** Taps [view] once the app's double-tap guard has passed. */
    fun tap(view: View) {
        nextTap()
        view.performClick()
    }

    /** Taps row [position] of a list. */
    fun tapRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        check(host.until(5000) { list.findViewHolderForAdapterPosition(position) != null }) { "row $position not shown" }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** Drags a finger [dy] pixels down (negative: up) over [view], as for pull to refresh or load more. */
    fun pull(view: ViewGroup, dy: Float) {
        val x = view.width / 2f
        val y0 = view.height / 2f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, y0)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, y0 + dy * i / 10)
        send(MotionEvent.ACTION_UP, y0 + dy)
    }

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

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

    /** Posts [form] to the server's api/[path], with the session's token when [token] is given; returns the answer. */
    fun call(path: String, form: String, token: String? = null): String {
        val connection = URL(host.server.url() + "/api/" + path).openConnection() as HttpURLConnection
        connection.doOutput = true
        if (token != null) connection.setRequestProperty("Authorization", "Bearer $token")
        connection.outputStream.use { it.write(form.toByteArray()) }
        return connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
    }
}
