/*
 * Starts the activity, reports a launch event with device and install details, then builds the
 * Compose UI. AppRoot owns the navigation controller and the shared screen state, and derives the
 * current route from the back stack. One tab handler is passed to both the bottom bar and the
 * content. Each tab switch pops back to the start destination and saves that state; most tabs
 * restore their saved stack, while search and "mine" open fresh. Two gate composables request the
 * notification permission on phones from Android 13 and run list syncing whenever the app is
 * resumed.
 */
package az.nurullaev.kino

import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Stats
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone
import android.Manifest
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Bookmark
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Tune
import androidx.compose.material.icons.outlined.AccountCircle
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.Badge
import androidx.compose.material3.BadgedBox
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import az.nurullaev.kino.ui.BottomTab
import az.nurullaev.kino.ui.FilterState
import az.nurullaev.kino.ui.FilterStateSaver
import az.nurullaev.kino.ui.HomeState
import az.nurullaev.kino.ui.isTv
import az.nurullaev.kino.ui.NavSignals
import az.nurullaev.kino.ui.UpdateGate
import az.nurullaev.kino.ui.Bg
import az.nurullaev.kino.ui.Gold
import az.nurullaev.kino.ui.Muted
import az.nurullaev.kino.ui.Surface1
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Send the "hello" event only once per process
        if (!Stats.greeted) {
            // The flag is set before the payload is built, so later recreations such as rotation
            // skip this block even though onCreate runs again.
            Stats.greeted = true
            val payload = JSONObject()
            payload.put("install_id", Prefs.installId)
            payload.put("app_version", currentVersionName(this))
            payload.put("version_code", currentVersionCode(this))
            // The null fallback keeps the key present, because JSONObject.put with a null value
            // removes the key.
            payload.put("android", Build.VERSION.RELEASE ?: "")
            payload.put("sdk", Build.VERSION.SDK_INT)
            // Trimmed so a blank manufacturer or model leaves no stray leading or trailing space.
            payload.put("device", "${Build.MANUFACTURER} ${Build.MODEL}".trim())
            // Only the language and country codes are sent, e.g. "ru" and "AZ" for a ru_AZ locale.
            payload.put("locale", Locale.getDefault().language)
            payload.put("country", Locale.getDefault().country)
            payload.put("tz", TimeZone.getDefault().id)
            payload.put("logged_in", Prefs.loggedIn)
            Stats.send("hello", payload)
        }
        // Content is set on every onCreate, including recreations, unlike the event above.
        setContent(content = AppContent.themedRoot)
    }
}

/**
 * Each route here is a navigation destination that onTabClick navigates to by name; only the
 * search entry passes true as its last argument.
 */
val tabs = listOf(
    BottomTab("home", "Главная", Icons.Filled.Home, Icons.Outlined.Home, false),
    BottomTab("filter", "Фильтр", Icons.Filled.Tune, Icons.Outlined.Tune, false),
    BottomTab("search", "Поиск", Icons.Filled.Search, Icons.Outlined.Search, true),
    BottomTab("mine", "Моё", Icons.Filled.Bookmark, Icons.Outlined.BookmarkBorder, false),
    BottomTab("account", "Аккаунт", Icons.Filled.AccountCircle, Icons.Outlined.AccountCircle, false)
)

/**
 * Lets the route watcher tell tab destinations apart from other routes, such as movie details.
 */
val tabRoutes: Set<String> = tabs.map { it.route }.toSet()

@Composable
fun AppRoot() {
    val navController = rememberNavController()
    val context = LocalContext.current
    // The value is null until the controller emits its first entry, so on the first frames
    // currentRoute is null and no tab counts as current.
    val backStack by navController.currentBackStackEntryFlow.collectAsState(initial = null)
    val currentRoute = backStack?.destination?.route
    UpdateGate()
    SyncGate()
    // Filter choices survive configuration changes through the saver; homeState is only
    // remembered, so it is rebuilt when the activity is recreated.
    val filterState = rememberSaveable(saver = FilterStateSaver) { FilterState() }
    val homeState = remember { HomeState() }
    // Read from preferences once; after that onTabClick updates both this in-memory flag and the
    // stored value.
    var accountTabSeen by remember { mutableStateOf(Prefs.sp.getBoolean("account_tab_seen", false)) }

    NotificationPermissionGate()

    val isTv = remember { isTv(context) }
    val contentFocus = remember { FocusRequester() }
    // One requester per tab, keyed by route, so TV back handling can move focus to a specific tab.
    val tabFocusRequesters = remember { tabs.associate { it.route to FocusRequester() } }

    // Фокус внутри боковой панели табов на TV.
    val sidebarHasFocus = remember { mutableStateOf(false) }
    val composeScope = rememberCoroutineScope()

    // Последний открытый таб — для подсветки в боковой панели.
    val selectedTab = remember { mutableStateOf("home") }

    // Non-tab routes leave selectedTab unchanged; e.g. opening a movie from Home keeps "home"
    // highlighted.
    LaunchedEffect(currentRoute) {
        if (currentRoute != null && currentRoute in tabRoutes) selectedTab.value = currentRoute
    }

    // Keyed on navController so the callback is rebuilt only if the controller changes.
    val openMovie: (Int) -> Unit = remember(navController) { NavCallbacks(navController).detailClick }

    // Точка на табе «Аккаунт», пока пользователь его не открыл и не вошёл.
    val dotRoutes: Set<String> =
        if (!accountTabSeen && !Prefs.loggedIn) setOf("account") else emptySet()

    val onTabClick: (BottomTab) -> Unit = { tab ->
        if (tab.route == "account" && !accountTabSeen) {
            accountTabSeen = true
            // apply() writes in the background; the in-memory flag above is what updates the UI at
            // once.
            Prefs.sp.edit().putBoolean("account_tab_seen", true).apply()
        }
        // Choosing the open tab again asks its screen to scroll to the top.
        if (currentRoute == tab.route) NavSignals.ticks[tab.route] = (NavSignals.ticks[tab.route] ?: 0) + 1
        if (currentRoute != tab.route) {
            // Every branch pops to the start destination and saves it, so switching tabs never
            // piles screens up; launchSingleTop avoids a second copy of the target on top.
            navController.navigate(tab.route) {
                launchSingleTop = true
                when {
                    // Search and "mine" are opened without restoring their saved state, so they
                    // start fresh each time; every other tab gets its saved stack back.
                    tab.isSearch -> {
                        popUpTo(navController.graph.startDestinationId) { saveState = true }
                        restoreState = false
                    }
                    tab.route == "mine" -> {
                        popUpTo(navController.graph.startDestinationId) { saveState = true }
                        restoreState = false
                    }
                    else -> {
                        popUpTo(navController.graph.startDestinationId) { saveState = true }
                        restoreState = true
                    }
                }
            }
        }
    }

    // Routes with no matching tab are ignored because firstOrNull yields null.
    val onSelect: (String) -> Unit = { route -> tabs.firstOrNull { it.route == route }?.let(onTabClick) }

    // Enabled only on TV, on Home, and while focus is outside the tab sidebar; in every other case
    // back falls through to the default handling, such as popping the stack.
    BackHandler(enabled = isTv && currentRoute == "home" && !sidebarHasFocus.value, onBack = {
        // TV: назад на Главной → скролл в начало и фокус на таб «Главная».
        composeScope.launch {
            // Runs in the composition's scope, so it is cancelled if AppRoot leaves the
            // composition.
            resetHomeScroll(homeState, tabFocusRequesters)
        }
    })

    // AppRootContent returns a function, which is then invoked with the Scaffold's inner padding.
    Scaffold(
        containerColor = Bg,
        bottomBar = {
            AppRootBottomBar(currentRoute, dotRoutes, isTv, onSelect)
        }
    ) { innerPadding ->
        AppRootContent(isTv, dotRoutes, onSelect, contentFocus, tabFocusRequesters, navController, homeState,
            openMovie, filterState, selectedTab, sidebarHasFocus)(innerPadding)
    }
}

@Composable
fun NotificationPermissionGate() {
    // POST_NOTIFICATIONS is a runtime permission only from Android 13, so on older versions the
    // gate returns before anything is remembered.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    if (isTv(LocalContext.current)) return
    // The result callback is empty; a grant or a denial is not acted on here.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { }
    // Keyed on Unit, the request is launched once each time the gate enters composition, which
    // includes activity recreation.
    LaunchedEffect(Unit) {
        launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
    }
}

@Composable
fun SyncGate() {
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the lifecycle owner, so the collector restarts only if the owner changes.
    LaunchedEffect(lifecycleOwner) {
        // The block restarts every time the lifecycle reaches RESUMED and is cancelled when it
        // drops below RESUMED. That means the lists are synced, when due, on every return to the app.
        lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            // runCatching keeps an exception from syncIfDue from ending the effect, so the next
            // resume tries again.
            runCatching { ApiService.syncIfDue() }
        }
    }
    // While the app is visible the periodic sync loop runs as well.
    LaunchedEffect(lifecycleOwner) { syncGateRepeat(lifecycleOwner) }
}
