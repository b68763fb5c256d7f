package az.nurullaev.kino.run

import android.app.Activity
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.speech.RecognizerIntent
import android.view.InputDevice
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.toSize
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.platform.app.InstrumentationRegistry
import az.nurullaev.kino.MainActivity
import az.nurullaev.kino.data.Prefs
import org.junit.Rule
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowViewRootImpl
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowPackageManager
import org.robolectric.util.ReflectionHelpers
import stubs.StandInServer
import java.io.File
import java.time.Duration
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.system.exitProcess

/**
 * The app in its host: starts the API stand-in and MainActivity under Robolectric, then reads
 * commands from standard input, one a line:
 *   tap <text>      click a node showing <text> (its text or content description): one whose whole
 *                   label is <text> first, then one that can be clicked
 *   type <text>     type into the focused text field, or else the first
 *   scroll <text>   bring the first item showing <text> into view in the list that holds it
 *   swipe <dir> [text]  drag half the screen up, down, left or right from the node showing <text>,
 *                   brought into view first (a label names the slider just below it), or from the
 *                   screen's centre: scrolls, pulls Home to refresh, or moves a slider
 *   key <name>      a remote's key: up, down, left, right, center or back
 *   say <text>      tell the speech recogniser the app opened <text>
 *   allow           in the system's unknown-sources settings the app opened, allow installs from it
 *   back            press Back (the key, as the window in front receives it)
 *   wait <ms>       let the app work for <ms> milliseconds
 *   quit
 * After each command it prints the texts on screen, window by window ([content descriptions] in
 * brackets, a field's «text», the focused node marked with ▸) and saves a screenshot to shots/NNN.png.
 * The app keeps running in real time between commands, on a device online through Wi-Fi. The app's
 * own activities (the player) are started here; intents for the system and the notifications the app
 * posts are printed; an intent that opens a screen of the system sends the app to the background
 * until the next command. -Dtv=true starts it as an Android TV (leanback feature from the start, a
 * 960×540 television screen, no touch mode, only the TV's own system screens).
 *   mvn -B -q test-compile && mvn -B -q exec:java [-Dtv=true]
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
// The app starts when run() first asks for it, so a TV is one before App.onCreate.
@LazyApplication(LazyApplication.LazyLoad.ON)
class AppHost {
    @get:Rule val rule = createEmptyComposeRule()

    private val app: Application by lazy { ApplicationProvider.getApplicationContext() }
    /** The activities started, MainActivity first and the one on top last. */
    private val stack = ArrayList<Pair<ActivityScenario<Activity>, Activity>>()
    private var shot = 0
    /** The app is behind a screen of the system (settings, share target, installer, recogniser). */
    private var away = false
    /** The speech recogniser the app opened, waiting for what the user says. */
    private var listening: Intent? = null
    private val notifications by lazy { shadowOf(app.getSystemService(NotificationManager::class.java)) }
    /** The notifications printed so far. */
    private val posted = ArrayList<Notification>()

    @Test fun run() {
        if (System.getProperty("tv") == "true") {
            // A TV has its feature before the app starts (App.onCreate asks). No context exists yet, so
            // it goes straight into the package manager's features, which every instance shares.
            ReflectionHelpers.getStaticField<MutableMap<String, Boolean>>(ShadowPackageManager::class.java, "systemFeatureList")[PackageManager.FEATURE_LEANBACK] = true
            RuntimeEnvironment.setQualifiers("w960dp-h540dp-land-television-mdpi")
            // driven by a remote: not in touch mode
            InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
            // A television opens only what it has (no share sheet, no messenger): its settings and
            // package installer.
            shadowOf(app).checkActivities(true)
            systemApp(IntentFilter(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).apply { addDataScheme("package") }, "org.example.settings")
            systemApp(IntentFilter(Intent.ACTION_VIEW, "application/vnd.android.package-archive"), "org.example.installer")
        } else {
            // Like any phone, this one has an app that takes shared text.
            systemApp(IntentFilter(Intent.ACTION_SEND, "text/plain"), "org.example.messenger")
        }
        // and a speech recogniser: `say` answers it.
        systemApp(IntentFilter(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), "org.example.voice")
        val server = StandInServer().start()
        println("--- stand-in: ${server.baseUrl} (confirm a sign-in: curl '${server.baseUrl}pair/confirm?nonce=NONCE&username=NAME')")
        Prefs.init(app)
        Prefs.raw().edit().putString("api_base", server.baseUrl).putString("kinobox_url", server.kinoboxUrl).commit()
        goOnline()
        launch(Intent(app, MainActivity::class.java))
        val lines = LinkedBlockingQueue<String>()
        thread(isDaemon = true) {
            val input = System.`in`.bufferedReader()
            while (true) lines.put(input.readLine() ?: break)
            lines.put("quit")
        }
        settle(1500)
        show()
        while (true) {
            print("> ")
            System.out.flush()
            // Until the next command arrives the app goes on working in real time.
            var next: String? = null
            while (next == null) next = lines.poll(20, TimeUnit.MILLISECONDS) ?: run { step(); null }
            val line = next.trim()
            val command = line.substringBefore(' ')
            val arg = line.substringAfter(' ', "")
            // Only these act on the system's screen; the rest are the user back in the app (Back there
            // only leads back).
            val wasAway = away
            if (command != "allow" && command != "say") comeBack()
            try {
                when (command) {
                    "tap" -> tap(arg)
                    "type" -> {
                        val focused = rule.onAllNodes(hasSetTextAction() and isFocused())
                        val field = if (focused.fetchSemanticsNodes().isNotEmpty()) focused else rule.onAllNodes(hasSetTextAction())
                        field[0].performTextInput(arg)
                    }
                    "scroll" -> scroll(arg)
                    "swipe" -> fingerSwipe(arg.substringBefore(' '), arg.substringAfter(' ', ""))
                    "key" -> key(KEYS[arg] ?: error("keys: ${KEYS.keys.joinToString()}"))
                    "say" -> {
                        val asked = listening ?: error("no speech recogniser is listening")
                        listening = null
                        val heard = Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf(arg))
                        shadowOf(top()).receiveResult(asked, Activity.RESULT_OK, heard)
                        comeBack()
                    }
                    "allow" -> { shadowOf(app.packageManager).setCanRequestPackageInstalls(true); comeBack() }
                    "back" -> if (!wasAway) key(KeyEvent.KEYCODE_BACK)
                    "wait" -> settle(arg.toLongOrNull() ?: 1000)
                    "quit" -> break
                    "" -> continue
                    else -> { println("commands: tap <text>, type <text>, scroll <text>, swipe <dir> [text], key <name>, say <text>, allow, back, wait <ms>, quit"); continue }
                }
            } catch (e: Throwable) {
                println("--- ${e.javaClass.simpleName}: ${e.message?.lineSequence()?.firstOrNull()}")
            }
            settle(1000)
            show()
        }
        stack.reversed().forEach { it.first.close() }
        server.stop()
    }

    /**
     * The device joins Wi-Fi: its active network is connected, with INTERNET and VALIDATED, and those
     * listening for networks (WorkManager's constraint tracker) are told, as the system tells them.
     */
    private fun goOnline() {
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        @Suppress("DEPRECATION") shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        val wifi = cm.activeNetwork!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(wifi, caps)
        shadowOf(cm).networkCallbacks.toList().forEach {
            it.onAvailable(wifi)
            it.onCapabilitiesChanged(wifi, caps)
        }
    }

    /** The user returns from the system's screen to the app. */
    private fun comeBack() {
        if (!away) return
        away = false
        stack.last().first.moveToState(Lifecycle.State.RESUMED)
    }

    private fun systemApp(filter: IntentFilter, pkg: String) {
        val screen = ComponentName(pkg, "$pkg.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(screen)
        shadowOf(app.packageManager).addIntentFilterForActivity(screen, filter.apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    private fun top(): Activity = stack.last().second

    private fun launch(intent: Intent) {
        if (stack.isNotEmpty()) stack.last().first.moveToState(Lifecycle.State.CREATED)
        val scenario = ActivityScenario.launch<Activity>(intent)
        var activity: Activity? = null
        scenario.onActivity { activity = it }
        stack += scenario to activity!!
    }

    /**
     * One 20 ms tick of real time: the main looper's clock and the Compose clock move on together (a
     * spinner never lets Compose go idle, so no waitForIdle). Then what the app started is run or
     * printed, and a finished activity on top gives way to the one below.
     */
    private fun step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        rule.mainClock.advanceTimeBy(20)
        while (true) {
            val intent = shadowOf(app).nextStartedActivity ?: break
            if (intent.component?.packageName == app.packageName) launch(intent)
            else {
                println("--- intent: ${describe(intent)}")
                if (intent.action == RecognizerIntent.ACTION_RECOGNIZE_SPEECH) listening = intent
                // A permission request is a dialog over the app; anything else is a screen of its own.
                if (intent.action != PackageManager.ACTION_REQUEST_PERMISSIONS && !away) {
                    away = true
                    stack.last().first.moveToState(Lifecycle.State.CREATED)
                }
            }
        }
        for (n in notifications.allNotifications) {
            if (posted.none { it === n }) {
                posted += n
                println("--- notification: ${n.extras.getCharSequence(Notification.EXTRA_TITLE)} / ${n.extras.getCharSequence(Notification.EXTRA_TEXT)}")
            }
        }
        if (stack.size > 1 && top().isFinishing) {
            stack.removeAt(stack.size - 1).first.close()
            stack.last().first.moveToState(Lifecycle.State.RESUMED)
        }
    }

    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            step()
            Thread.sleep(20)
        }
    }

    private fun describe(intent: Intent): String = listOfNotNull(
        intent.action,
        intent.dataString,
        intent.getStringExtra(Intent.EXTRA_TEXT),
        intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")?.joinToString(),
        @Suppress("DEPRECATION") (intent.getParcelableExtra(Intent.EXTRA_INTENT) as? Intent)?.let { "(${describe(it)})" },
    ).joinToString(" ").replace('\n', ' ')

    /** Nodes showing [text]; while a dialog shows, only the dialog's, as it takes every tap. */
    private fun matcher(text: String): SemanticsMatcher {
        val shows = hasText(text, substring = true) or hasContentDescription(text, substring = true)
        val dialog = rule.onAllNodes(isDialog()).fetchSemanticsNodes(atLeastOneRootRequired = false).isNotEmpty()
        return if (dialog) shows and hasAnyAncestor(isDialog()) else shows
    }

    /**
     * The node showing [text] a user means: among those [matcher] finds, one whose whole label (a text
     * or content description of its own) is [text] first, then one that can be clicked.
     */
    private fun find(text: String): SemanticsNodeInteraction {
        val nodes = rule.onAllNodes(matcher(text))
        val best = nodes.fetchSemanticsNodes().sortedWith(compareBy(
            { node -> (node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()).none { it == text } },
            { SemanticsActions.OnClick !in it.config },
        )).firstOrNull() ?: return nodes[0]
        return rule.onNode(byId(best.id))
    }

    private fun byId(id: Int) = SemanticsMatcher("node $id") { it.id == id }

    /** Clicks through the node's own click action, so a fixed bar drawn over it does not take the tap. */
    private fun tap(text: String) {
        val node = find(text)
        if (SemanticsActions.OnClick in node.fetchSemanticsNode().config) node.performSemanticsAction(SemanticsActions.OnClick)
        else node.performClick()
    }

    /** Scrolls the node into view; one not composed yet is looked for in the lists, innermost first. */
    private fun scroll(text: String) {
        val target = matcher(text)
        if (rule.onAllNodes(target).fetchSemanticsNodes().isNotEmpty()) {
            // Outside any scrolling container (a fixed bar) it is in view already.
            runCatching { rule.onAllNodes(target)[0].performScrollTo() }
            return
        }
        val lists = rule.onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes()
            .sortedByDescending { generateSequence(it) { n -> n.parent }.count() }
        for (list in lists) {
            try {
                rule.onNode(byId(list.id)).performScrollToNode(target)
                return
            } catch (e: AssertionError) {
                // not in this list
            }
        }
        error("no list holds \"$text\"")
    }

    /**
     * A finger drags half the screen in [direction] from the centre of the node showing [text] (a
     * slider's thumb), or of the screen. A named node is brought into view first; a label names the
     * slider just below it.
     */
    private fun fingerSwipe(direction: String, text: String) {
        val node = if (text.isEmpty()) rule.onAllNodes(isRoot() and !isDialog())[0] else {
            if (rule.onAllNodes(matcher(text)).fetchSemanticsNodes().isEmpty()) scroll(text)
            val named = find(text).fetchSemanticsNode()
            val target = sliderBelow(named) ?: named
            bringIntoView(target.id)
            rule.onNode(byId(target.id))
        }
        val screen = top().window.decorView
        val by = when (direction) {
            "up" -> Offset(0f, -screen.height / 2f)
            "down" -> Offset(0f, screen.height / 2f)
            "left" -> Offset(-screen.width / 2f, 0f)
            "right" -> Offset(screen.width / 2f, 0f)
            else -> error("swipe up, down, left or right [text]")
        }
        // A slider's track is taken by its thumb, where the value lies along it (the thumb's travel ends
        // half the track's height in from either end); a node of a thumb of its own at its centre.
        val value = node.fetchSemanticsNode().config.getOrNull(SemanticsProperties.ProgressBarRangeInfo)
        node.performTouchInput {
            val from = if (value == null || width <= height) center else Offset(
                centerY + (width - height) * (value.current - value.range.start) / (value.range.endInclusive - value.range.start), centerY)
            swipe(from, from + by, 400)
        }
    }

    /** The slider right under [label] (no further below it than the label is tall), unless it is a slider itself. */
    private fun sliderBelow(label: SemanticsNode): SemanticsNode? {
        if (SemanticsActions.SetProgress in label.config) return null
        val above = bounds(label)
        return rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).fetchSemanticsNodes()
            .filter { window(it) == window(label) && bounds(it).top >= above.bottom - 1 && bounds(it).top - above.bottom < above.height }
            .filter { bounds(it).left < above.right && bounds(it).right > above.left }
            .minByOrNull { bounds(it).top }
    }

    private fun window(node: SemanticsNode) = generateSequence(node) { it.parent }.last().id

    /** Where the node lies in its window, also the part a list has scrolled out of view. */
    private fun bounds(node: SemanticsNode) = Rect(node.positionInRoot, node.size.toSize())

    /** Scrolls each list that holds the node, innermost first, so that the node sits in its middle. */
    private fun bringIntoView(id: Int) {
        var list = rule.onNode(byId(id)).fetchSemanticsNode().parent
        while (list != null) {
            if (SemanticsActions.ScrollBy in list.config) {
                val by = bounds(rule.onNode(byId(id)).fetchSemanticsNode()).center - bounds(list).center
                rule.onNode(byId(list.id)).performSemanticsAction(SemanticsActions.ScrollBy) { it(by.x, by.y) }
            }
            list = list.parent
        }
    }

    /** A key arrives through the view root of the window in front (a dialog's, if one shows), as on a device. */
    private fun key(code: Int) {
        val dialog = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
        val root = (dialog?.window ?: top().window).decorView.viewRootImpl
        // The host shows a dialog's window without giving it focus, and a window without it drops keys.
        if (!root.view.hasWindowFocus()) Shadow.extract<ShadowViewRootImpl>(root).callWindowFocusChanged(true)
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            root.dispatchInputEvent(KeyEvent(now, now, action, code, 0, 0, -1, 0, 0, InputDevice.SOURCE_DPAD))
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun show() {
        val activity = top()
        if (away) {
            println("--- screen: the system's (the next command returns to the app)")
            return
        }
        if (activity is MainActivity) {
            val texts = rule.onAllNodes(isRoot()).fetchSemanticsNodes(atLeastOneRootRequired = false)
                .flatMap { texts(it).distinct() }
            println("--- screen: " + texts.joinToString(" | "))
        } else {
            println("--- ${activity.javaClass.simpleName}: ${activity.title}")
            webViews(activity.window.decorView).forEach { web ->
                val page = shadowOf(web).lastLoadDataWithBaseURL
                println("--- player loads: " + (page?.let { "page for ${it.baseUrl}: ${it.data}" } ?: shadowOf(web).lastLoadedUrl))
            }
        }
        val view = activity.window.decorView
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        view.draw(canvas)
        // Dialogs are windows of their own: dimmed behind, centred over the activity.
        if (activity is MainActivity) ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            val window = dialog.window!!.decorView
            canvas.drawARGB(153, 0, 0, 0)
            canvas.save()
            canvas.translate((view.width - window.width) / 2f, (view.height - window.height) / 2f)
            window.draw(canvas)
            canvas.restore()
        }
        val out = File("shots/%03d.png".format(shot++)).apply { parentFile?.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("--- screenshot: ${out.path}")
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun texts(node: SemanticsNode): List<String> {
        val own = (node.config.getOrNull(SemanticsProperties.Text)?.map { it.text.replace('\n', ' ') } ?: emptyList()) +
            listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() }?.let { "«$it»" }) +
            (node.config.getOrNull(SemanticsProperties.ContentDescription)?.map { "[$it]" } ?: emptyList())
        val marked = if (node.config.getOrNull(SemanticsProperties.Focused) == true) own.map { "▸$it" } else own
        return marked + node.children.flatMap { texts(it) }
    }

    private companion object {
        val KEYS = mapOf(
            "up" to KeyEvent.KEYCODE_DPAD_UP, "down" to KeyEvent.KEYCODE_DPAD_DOWN,
            "left" to KeyEvent.KEYCODE_DPAD_LEFT, "right" to KeyEvent.KEYCODE_DPAD_RIGHT,
            "center" to KeyEvent.KEYCODE_DPAD_CENTER, "back" to KeyEvent.KEYCODE_BACK,
        )
    }
}
