// TV stand-in (not a test): a Robolectric "device" that runs the app from its launcher activity, follows the
// activities it starts and finishes, takes remote-control commands on standard input and writes a PNG of the
// screen after each one to target/tv/. It starts the stand-in server first. Commands: up down left right ok back enter | type TEXT | wait MS | shot NAME | quit
//   mvn -q test-compile && printf 'wait 3500\nshot next\nquit\n' | mvn -q exec:java   (apart: the build step would eat stdin)
package tv

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.InputDevice
import android.view.KeyCharacterMap
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.Request
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.InputDeviceBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

object TvStandIn {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val server = StandInServer().start()
        println("stand-in server at ${server.base}; sign in as mario / rossi")
        val result = JUnitCore().run(Request.method(TvSession::class.java, "run"))
        server.stop()
        result.failures.forEach { System.err.println(it.trace) }
        System.out.flush()
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TvSession {
    private val stack = ArrayList<ActivityController<out Activity>>()
    private val out = File("target/tv")
    private var n = 0
    private val main = shadowOf(Looper.getMainLooper())
    private val current: Activity get() = stack.last().get()
    // the remote: a D-pad device that is not virtual (id >= 0); text fields move focus on an arrow only from such a device
    private val remote = InputDeviceBuilder.newBuilder().setId(1).setName("remote").setSources(InputDevice.SOURCE_DPAD).build()

    @Test
    fun run() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)   // a TV: D-pad, no touch
        ShadowChoreographer.setPaused(true)   // frames come with the clock: endless animations would never let the looper idle
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        start(app.packageManager.getLeanbackLaunchIntentForPackage(app.packageName) ?: error("no TV launcher activity"))
        advance(300)
        report("start")
        val reader = System.`in`.bufferedReader()
        while (true) {
            val line = reader.readLine()?.trim() ?: break
            if (line.isEmpty()) continue
            val cmd = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "")
            when (cmd) {
                "quit" -> break
                "up" -> key(KeyEvent.KEYCODE_DPAD_UP)
                "down" -> key(KeyEvent.KEYCODE_DPAD_DOWN)
                "left" -> key(KeyEvent.KEYCODE_DPAD_LEFT)
                "right" -> key(KeyEvent.KEYCODE_DPAD_RIGHT)
                "ok" -> key(KeyEvent.KEYCODE_DPAD_CENTER)
                "enter" -> key(KeyEvent.KEYCODE_ENTER, fromRemote = false)   // the on-screen keyboard's action key
                "back" -> key(KeyEvent.KEYCODE_BACK)
                "type" -> KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(arg.toCharArray())
                    ?.forEach { current.dispatchKeyEvent(it) }
                "wait" -> advance(arg.toLongOrNull() ?: 500)
                "shot" -> {}
                else -> { println("? unknown command: $cmd"); continue }
            }
            advance(100)
            followActivities()
            if (stack.isEmpty()) { println("last activity finished"); break }
            report(if (cmd == "shot" && arg.isNotBlank()) arg else line)
        }
        while (stack.isNotEmpty()) stack.removeAt(stack.lastIndex).pause().stop().destroy()
    }

    private fun start(intent: Intent) {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        stack.lastOrNull()?.pause()
        val c = Robolectric.buildActivity(cls, intent).setup()
        stack.lastOrNull()?.stop()
        stack += c
    }

    /** Robolectric only records the activities the app starts: create them; pop the finished ones. */
    private fun followActivities() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        while (true) {
            val next = shadowOf(app).nextStartedActivity ?: break
            start(next); advance(100)
        }
        while (stack.isNotEmpty() && current.isFinishing) {
            stack.removeAt(stack.lastIndex).pause().stop().destroy()
            stack.lastOrNull()?.restart()?.resume()
            advance(100)
        }
    }

    /** A remote's key comes from the remote with source D-pad (Robolectric's `getDevice()` answers what the event's
     *  shadow holds); the keyboard's (`enter`) has no device. */
    private fun key(code: Int, fromRemote: Boolean = true) {
        val now = SystemClock.uptimeMillis()
        fun event(action: Int, time: Long) = if (!fromRemote) KeyEvent(now, time, action, code, 0)
            else KeyEvent(now, time, action, code, 0, 0, remote.id, 0, 0, InputDevice.SOURCE_DPAD).also { shadowOf(it).setDevice(remote) }
        val handled = current.dispatchKeyEvent(event(KeyEvent.ACTION_DOWN, now))
        // as a TV's view root does with an arrow that nothing took while nothing has focus
        if (!handled && current.currentFocus == null && code in KeyEvent.KEYCODE_DPAD_UP..KeyEvent.KEYCODE_DPAD_RIGHT)
            current.window.decorView.restoreDefaultFocus()
        current.dispatchKeyEvent(event(KeyEvent.ACTION_UP, now + 50))
    }

    /** Advances Robolectric's clock and the wall clock (LaunchedEffect's delay runs on it) in 16 ms frames. */
    private fun advance(ms: Long) {
        var left = ms
        while (left > 0) {
            val step = minOf(16L, left)
            Thread.sleep(step)
            main.idleFor(Duration.ofMillis(step))
            if (stack.isNotEmpty()) current.composeRoots().forEach { it.measureAndLayoutForTest() }   // as a frame's layout pass
            left -= step
        }
        main.idle()
    }

    private fun report(label: String) {
        val a = current
        val f = File(out, "%03d-%s.png".format(n++, label.replace(Regex("[^A-Za-z0-9_.-]+"), "_").take(40)))
        a.screenshot(f)
        println("[${a.javaClass.simpleName}] $label: ${a.screenTexts()} -> $f")
    }
}
