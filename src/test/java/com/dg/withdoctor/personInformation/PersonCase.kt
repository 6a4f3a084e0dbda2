package com.dg.withdoctor.personInformation

import android.app.Activity
import android.content.Intent
import android.os.*
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.dg.withdoctor.AppCase
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import host.Host
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Helpers for the personal screens: open a screen signed in, server records, lists, picker wheels. */
abstract class PersonCase : AppCase() {

    fun <T : Activity> open(cls: Class<T>, phone: String): T {
        signIn(phone)
        return cls.cast(host.launch(Intent(RuntimeEnvironment.getApplication(), cls)))
    }

    /** Replaces the stub server by one whose seed.json was changed by [edit]. */
    fun reseed(edit: (JsonObject) -> Unit) {
        host.close()
        val seed = JsonParser.parseString(File("stubs/server/seed.json").readText()).asJsonObject.also(edit)
        System.setProperty("stub.seed", File.createTempFile("seed", ".json").apply { deleteOnExit(); writeText(seed.toString()) }.path)
        try {
            host = Host()
        } finally {
            System.clearProperty("stub.seed")
        }
    }

    fun records(name: String): List<JsonObject> = JsonParser.parseString(host.server.records(name)).asJsonArray.map { it.asJsonObject }

    /** The signed-in user gives [n] 1-coin gifts to 王教授 (user 3) in room 1: n bill rows for the giver, n earnings rows for user 3. */
    fun giveGifts(n: Int) = repeat(n) {
        val c = URL(host.server.url() + "/api/room/reward_gift").openConnection() as HttpURLConnection
        c.doOutput = true
        c.setRequestProperty("Authorization", "Bearer " + prefs.token)
        c.outputStream.use { it.write("id=${prefs.userId}&room_id=1&teacher_id=1&gift_id=1".toByteArray()) }
        check(c.inputStream.use { it.readBytes() }.toString(Charsets.UTF_8).contains("打赏成功"))
    }

    /** Lets the app's clock pass the 600 ms in which a view ignores a second tap. */
    fun pause() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700))

    fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The shown views of type [cls] under this view, in layout order. */
    fun <T : View> View.all(cls: Class<T>): List<T> = when {
        !isShown -> emptyList()
        cls.isInstance(this) -> listOf(cls.cast(this))
        this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(cls) }
        else -> emptyList()
    }

    fun awaitRows(list: RecyclerView, count: Int) = check(host.until(10000) { list.adapter!!.itemCount == count })

    /** The texts of row [position] of a list. */
    fun rowTexts(list: RecyclerView, position: Int): List<String> {
        list.scrollToPosition(position)
        check(host.until(3000) { list.findViewHolderForAdapterPosition(position) != null })
        return list.findViewHolderForAdapterPosition(position)!!.itemView.all(TextView::class.java).map { it.text.toString() }.filter { it.isNotBlank() }
    }

    /** Scrolls the list to its end and drags a finger up over the refresh layout, as for load more. */
    fun loadMore(list: RecyclerView, refresh: ViewGroup) {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        host.run(100)
        val (x, y) = refresh.width / 2f to refresh.height / 2f
        val t = SystemClock.uptimeMillis()
        fun send(action: Int, dy: Float) = refresh.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x, y - dy, 0))
        send(MotionEvent.ACTION_DOWN, 0f)
        for (i in 1..10) send(MotionEvent.ACTION_MOVE, 30f * i)
        send(MotionEvent.ACTION_UP, 300f)
    }

    /** Turns the wheels of the picker dialog on top to [values] (a number, or a label shown), as swipes do, then taps [confirm]. */
    fun pick(confirm: String, vararg values: Any) {
        val root = host.dialog!!.window!!.decorView
        root.all(NumberPicker::class.java).zip(values.toList()).forEach { (wheel, v) ->
            val (old, value) = wheel.value to (v as? Int ?: wheel.displayedValues.indexOf(v))
            wheel.value = value
            shadowOf(wheel).onValueChangeListener?.onValueChange(wheel, old, value)
        }
        root.all(TextView::class.java).first { it.text.toString() == confirm }.performClick()
    }
}
