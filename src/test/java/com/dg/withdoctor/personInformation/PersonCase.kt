package com.dg.withdoctor.personInformation

import android.app.Activity
import android.content.Intent
import android.view.*
import android.widget.*
import androidx.recyclerview.widget.RecyclerView
import com.dg.withdoctor.AppCase
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Helpers for the personal screens: open a screen signed in, gifts, lists, picker wheels. */
abstract class PersonCase : AppCase() {

    fun <T : Activity> open(cls: Class<T>, phone: String): T {
        signIn(phone)
        return cls.cast(host.launch(Intent(RuntimeEnvironment.getApplication(), cls)))
    }

    /** The signed-in user gives [n] 1-coin gifts to 王教授 (user 3) in room 1: n bill rows for the giver, n earnings rows for user 3. */
    fun giveGifts(n: Int) = repeat(n) {
        check(call("room/reward_gift", "id=${prefs.userId}&room_id=1&teacher_id=1&gift_id=1", prefs.token).contains("打赏成功"))
    }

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
        pull(refresh, -300f)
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
