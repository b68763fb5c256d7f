/*
 * Exercises HomeScreen and ShelfScreen against the StandInServer. It covers the initial shelves, a
 * category that replaces the shelves with its own titles, changes of sort order, opening a shelf,
 * and the grid keeping its place across a trip to a shelf and back. It then checks recovery from a
 * refused page. One HomeState instance serves both screens, so the pager, the grid and the shelf
 * data persist while the shelf snapshot state swaps the composables. Waits go through until, which
 * also idles the Robolectric main looper.
 */
package az.nurullaev.kino.ui

import android.app.Application
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Store
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class, qualifiers = "w480dp-h2400dp")
class HomeScreenTest {
    @get:Rule val rule = createComposeRule()
    private lateinit var server: StandInServer
    /**
     * Held outside setContent, so it outlives the switch to ShelfScreen and back.
     */
    private val state = HomeState()

    @Before fun start() {
        Prefs.init(ApplicationProvider.getApplicationContext())
        server = StandInServer().start()
        // clear() removes prefs from earlier tests before api_base is pointed at the server.
        Prefs.raw().edit().clear().putString("api_base", server.baseUrl).commit()
        Store.historyState.value = emptyList() // no continue-watching row above the shelves
    }

    @After fun stop() = server.stop()

    private fun until(check: () -> Boolean) = rule.waitUntil(10_000) {
        // Each poll drains the main looper, so tasks posted there run before check is read.
        shadowOf(Looper.getMainLooper()).idle()
        check()
    }

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Whether a's poster comes before b's in reading order. */
    private fun before(a: String, b: String): Boolean {
        val (x, y) = listOf(a, b).map { rule.onNodeWithText(it).fetchSemanticsNode().boundsInRoot }
        // Compares top edges first, then left edges within the same row. For example, two posters
        // at top 0 with left 0 and left 200 put the first one before the second.
        return x.top < y.top || (x.top == y.top && x.left < y.left)
    }

    /** Opens the sort menu once no page is on its way (a popup must not show from a network thread). */
    private fun sortBy(label: String) {
        // cachedPager is null until a page is requested, which keeps the wait going.
        until { state.cachedPager?.loading == false }
        rule.onNodeWithContentDescription("Сортировка").performClick()
        rule.onNodeWithText(label).performClick()
    }

    @Test fun homeShowsShelvesCategoriesSortsAndOpensAShelf() {
        var shelf by mutableStateOf<String?>(null)
        var opened = 0
        rule.setContent {
            NurKinoTheme {
                val key = shelf
                if (key == null) HomeScreen(state, onOpen = { opened = it }, onShelf = { shelf = it })
                else ShelfScreen(key, onBack = { shelf = null }, onOpen = { opened = it })
            }
        }
        // Six shelves plus the "В 4K" title mark the first load as complete.
        until { state.shelfData.size == 6 && shown("В 4K") }
        rule.onNodeWithText("Nur Film").assertIsDisplayed()

        // a category leaves only its titles, newest first, and no shelves; a sort reorders them
        rule.onNode(hasText("Сериалы") and hasClickAction()).performClick()
        until { shown("Тёмная вода") && shown("Контора") }
        assertTrue(!shown("В 4K") && !shown("Стальной горизонт"))
        // Before any sort the order is newest first, so Контора precedes Тёмная вода.
        assertTrue(before("Контора", "Тёмная вода"))
        sortBy("По рейтингу")
        // Polls until the order flips, since the sorted page arrives later.
        until { before("Тёмная вода", "Контора") }
        rule.onNodeWithText("Тёмная вода").performClick()
        assertEquals(127, opened)

        // "Показать все" of the second shelf (В 4K) opens its own items
        sortBy("Новинки")
        // Все leaves the category, so the shelves come back.
        rule.onNodeWithText("Все").performClick()
        until { shown("В 4K") }
        // Picks scrollable nodes that sit inside another scrollable node, meaning the shelf rows;
        // index 1 is the second shelf.
        rule.onAllNodes(hasScrollToNodeAction() and hasAnyAncestor(hasScrollToNodeAction()))[1]
            .performScrollToNode(hasText("Показать\nвсе"))
        rule.onAllNodesWithText("Показать\nвсе").onFirst().performClick()
        // "4k" is the key that onShelf passed for the В 4K shelf.
        until { shelf == "4k" && shown("Кофе с корицей") }
        assertTrue(shown("В 4K") && !shown("Северный ветер"))
        rule.onNodeWithContentDescription("Назад").performClick()
        until { shown("Nur Film") }

        // the grid keeps its place when the screen comes back from a shelf
        rule.runOnIdle { runBlocking { state.grid.scrollToItem(4) } }
        // Setting the key directly swaps in ShelfScreen without a tap.
        shelf = "4k"
        until { shown("Кофе с корицей") }
        rule.onNodeWithContentDescription("Назад").performClick()
        until { shown("Nur Film") }
        // The grid state lives in HomeState, so the index survives HomeScreen leaving the
        // composition.
        assertEquals(4, state.grid.firstVisibleItemIndex)
    }

    @Test fun aRefusedPageComesBackOnRetry() {
        rule.setContent { NurKinoTheme { HomeScreen(state, onOpen = {}, onShelf = {}) } }
        // Waits for all six shelves and for a first page that has finished loading, so no request
        // is in flight when the server stops.
        until { state.shelfData.size == 6 && state.cachedPager?.run { items.isNotEmpty() && !loading } == true }
        // The server is down while the new category's page is asked for (the grid's end may ask
        // again at once), and back up before Повторить.
        val port = server.port
        server.stop()
        // Switching the category starts a page request while nothing is listening.
        state.category = 3
        until { rule.onAllNodesWithContentDescription("Повторить").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(!shown("Ёжик и звёзды"))
        // The new server binds the saved port, so the app reaches it again without any change to
        // Prefs.
        server = StandInServer(port).start()
        rule.onNodeWithContentDescription("Повторить").performClick()
        until { shown("Ёжик и звёзды") }
    }
}
