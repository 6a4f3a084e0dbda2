// The start: runs the app from its launcher in the host (Robolectric) against the stub server, printing each screen
// reached with its visible texts and saving a PNG of it under target/screens/. Run: mvn -B test -Dtest=AppStart
package host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class AppStart {

    @Test
    fun start() {
        val host = Host()
        host.launch()
        val seconds = System.getProperty("start.seconds", "15").toLong()
        var shown = ""
        var n = 0
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end && host.top != null) {
            host.run(300)
            val screen = (host.top?.javaClass?.simpleName ?: "") + (host.dialog?.let { " + dialog" } ?: "")
            val texts = host.texts()
            if (screen + texts != shown) {
                shown = screen + texts
                n++
                println("== Screen $n: $screen")
                texts.forEach { println("   $it") }
                host.screenshot(File("target/screens/%02d-%s.png".format(n, screen.replace(" + ", "-"))))
            }
        }
        host.close()
    }
}
