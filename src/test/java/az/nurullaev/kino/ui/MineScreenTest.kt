/*
 * Checks that MineScreen's tabs show Store's history and favourites as they change, that history
 * entries show watch progress, and that a tap reports the item's id through onOpen. No server
 * runs. clean runs before and after each test; it points api_base at a closed local port and
 * empties both lists, so Store state does not leak between tests.
 */
package az.nurullaev.kino.ui

import android.app.Application
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.test.hasProgressBarRangeInfo
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Store
import az.nurullaev.kino.data.WatchEntry
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class MineScreenTest {
    @get:Rule val rule = createComposeRule()

    @Before @After fun clean() {
        Prefs.init(ApplicationProvider.getApplicationContext())
        // nothing listens there: a poster lookup fails at once
        Prefs.raw().edit().clear().putString("api_base", "http://127.0.0.1:9/").commit()
        listOf(Store.historyState, Store.favState).forEach { it.value = emptyList() }
    }

    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test fun tabsShowTheLiveListsWithProgressAndOpenTheDetailPage() {
        // 1800 of 3600 seconds gives the 0.5 progress checked below.
        Store.put("history", WatchEntry(101, "Северный ветер", positionSec = 1800, durationSec = 3600, updatedAt = 1))
        Store.favourite(Item(102, title = "Последний трамвай"), true)
        Store.favourite(Item(103, title = "Часы без стрелок"), true)
        // Adding and then removing 103 leaves only 102 among the favourites.
        Store.favourite(Item(103, title = "Часы без стрелок"), false)
        var opened = 0
        rule.setContent { NurKinoTheme { MineScreen(onOpen = { opened = it }, onBack = {}) } }

        // The history tab is shown first, without a tap.
        assertTrue(shown("Северный ветер") && !shown("Последний трамвай"))
        // Matches a progress bar at exactly 0.5 within the range 0 to 1.
        rule.onNode(hasProgressBarRangeInfo(ProgressBarRangeInfo(0.5f, 0f..1f))).assertExists()

        rule.onNodeWithText("Избранное").performClick()
        rule.waitForIdle()
        assertTrue(shown("Последний трамвай") && !shown("Часы без стрелок") && !shown("Северный ветер"))
        // the list follows Store while it is shown
        Store.favourite(Item(104, title = "Дом на Садовой"), true)
        rule.waitForIdle()
        assertTrue(shown("Дом на Садовой"))

        // onFirst is used because the title may match more than one node.
        rule.onAllNodesWithText("Последний трамвай").onFirst().performClick()
        assertEquals(102, opened)
    }
}
