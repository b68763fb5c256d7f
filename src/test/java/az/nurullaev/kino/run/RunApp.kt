package az.nurullaev.kino.run

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import az.nurullaev.kino.MainActivity
import az.nurullaev.kino.data.Prefs
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.StandInServer
import java.io.File
import kotlin.system.exitProcess

/**
 * The app in its host: starts the API stand-in and MainActivity under Robolectric, then reads
 * commands from standard input, one a line:
 *   tap <text>    click the first node showing <text>
 *   type <text>   type into the first text field
 *   back          press Back
 *   wait <ms>     let the app work for <ms> milliseconds
 *   quit
 * After each command it prints the texts on screen and saves a screenshot to shots/NNN.png.
 *   mvn -B -q test-compile && mvn -B -q exec:java
 */
object RunApp {
    @JvmStatic fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val result = JUnitCore.runClasses(AppHost::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
class AppHost {
    @get:Rule val rule = createEmptyComposeRule()

    @Test fun run() {
        val server = StandInServer().start()
        Prefs.init(ApplicationProvider.getApplicationContext())
        Prefs.raw().edit().putString("api_base", server.baseUrl).putString("kinobox_url", server.kinoboxUrl).commit()
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        var shot = 0
        fun settle(ms: Long) {
            val end = System.currentTimeMillis() + ms
            // The app's coroutines resume on the main looper and on the Compose clock: drive both
            // in step with real time (a spinner never lets Compose go idle, so no waitForIdle).
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                rule.mainClock.advanceTimeBy(20)
                Thread.sleep(20)
            }
        }
        fun show() {
            val texts = rule.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false)
                .flatMap { texts(it) }.distinct()
            println("--- screen: " + texts.joinToString(" | "))
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bmp))
                val out = File("shots/%03d.png".format(shot++)).apply { parentFile?.mkdirs() }
                out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("--- screenshot: ${out.path}")
            }
        }
        settle(1500)
        show()
        val input = System.`in`.bufferedReader()
        while (true) {
            print("> ")
            System.out.flush()
            val line = input.readLine()?.trim() ?: break
            val arg = line.substringAfter(' ', "")
            try {
                when (line.substringBefore(' ')) {
                    "tap" -> rule.onAllNodes(hasText(arg, substring = true))[0].performClick()
                    "type" -> rule.onAllNodes(hasSetTextAction())[0].performTextInput(arg)
                    "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                    "wait" -> settle(arg.toLongOrNull() ?: 1000)
                    "quit" -> break
                    "" -> continue
                    else -> { println("commands: tap <text>, type <text>, back, wait <ms>, quit"); continue }
                }
            } catch (e: Throwable) {
                println("--- ${e.javaClass.simpleName}: ${e.message?.lineSequence()?.firstOrNull()}")
            }
            settle(1000)
            show()
        }
        scenario.close()
        server.stop()
    }

    private fun texts(node: SemanticsNode): List<String> =
        (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()) +
            node.children.flatMap { texts(it) }
}
