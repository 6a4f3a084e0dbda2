// Stand-in for the device that hosts the app: Robolectric creates the activities the app starts, runs the main looper
// in step with real time (the app's requests and timers run on real threads), and finishes what the app finishes.
package host

import android.app.Activity
import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import com.dg.withdoctor.base.utils.DownLoadService
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

class Host(val server: StubServer = StubServer.start(0)) {

    private val controllers = mutableListOf<ActivityController<out Activity>>()

    init {
        // The main thread's animation clock (AnimationUtils) outlives the test, but SystemClock starts again at 100 ms:
        // after a test that ran the clock a day on, every scroll and fling would stand still until the frames had run
        // the clock a day on too. Read outside a frame, the animation clock takes the time of this test's clock.
        AnimationUtils.currentAnimationTimeMillis()
        System.setProperty("app.server", server.url())
        val app = RuntimeEnvironment.getApplication()
        // The person using the device allows what the app asks for.
        shadowOf(app).grantPermissions(*app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions)
        // The system binds the app's download service when asked.
        val download = Robolectric.buildService(DownLoadService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, DownLoadService::class.java), download.onBind(Intent()))
    }

    /** Starts the app from its launcher icon. */
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        return launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    }

    /** The activity on top, or null when the app has none left. */
    val top: Activity?
        get() = controllers.lastOrNull()?.get()

    /** The dialog showing on top of the app, if any. */
    val dialog: Dialog?
        get() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Creates and resumes an activity as the launcher would. */
    fun launch(intent: Intent): Activity {
        top?.let { controllerOf(it).pause().stop() }
        val controller = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
        controllers.add(controller)
        controller.setup()
        return controller.get()
    }

    /** Runs the app for [millis]: the main looper advances with real time, started activities are created. */
    fun run(millis: Long) = until(millis) { false }

    /** Runs the app until [done] holds or [millis] have passed; tells whether [done] held. */
    fun until(millis: Long, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + millis
        while (true) {
            step()
            if (done()) return true
            if (System.currentTimeMillis() > end) return false
            Thread.sleep(20)
        }
    }

    /** Runs until an activity of [cls] is on top. */
    fun <T : Activity> await(cls: Class<T>, millis: Long = 10000): T {
        check(until(millis) { cls.isInstance(top) }) { "${cls.simpleName} not reached; on top: ${top?.javaClass?.simpleName}" }
        return cls.cast(top)
    }

    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        while (true) {
            val next = app.nextStartedActivity ?: break
            if (next.component != null) launch(next)
        }
        for (c in controllers.filter { it.get().isFinishing }) {
            val wasTop = c.get() === top
            destroy(c.get())
            if (wasTop) top?.let { controllerOf(it).start().resume() }
        }
    }

    /** Closes [activity] at once, as the system may when it is left, before anything queued on the main looper runs. */
    fun destroy(activity: Activity) {
        val c = controllerOf(activity)
        c.pause().stop().destroy()
        controllers.remove(c)
    }

    private fun controllerOf(activity: Activity) = controllers.first { it.get() === activity }

    /** The texts a person sees on the top screen and its dialog. */
    fun texts(): List<String> {
        val out = mutableListOf<String>()
        top?.let { collect(it.window.decorView, out) }
        dialog?.window?.decorView?.let { collect(it, out) }
        return out
    }

    private fun collect(view: View, out: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString().trim())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), out)
    }

    /** Draws the top screen (and its dialog) into a PNG file. */
    fun screenshot(file: File) {
        val views = listOfNotNull(top?.window?.decorView, dialog?.window?.decorView)
        val root = views.firstOrNull() ?: return
        val bitmap = Bitmap.createBitmap(maxOf(root.width, 1), maxOf(root.height, 1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (v in views) {
            canvas.save()
            canvas.translate((root.width - v.width) / 2f, (root.height - v.height) / 2f)
            v.draw(canvas)
            canvas.restore()
        }
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    fun close() {
        for (c in controllers.reversed()) c.pause().stop().destroy()
        controllers.clear()
        server.stop()
    }
}
