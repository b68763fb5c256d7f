/*
 * Checks FilterScreen and FilterState against the StandInServer catalogue. Chip taps update the
 * count on the Показать button, and the button switches to the matching titles and back. Сброс
 * returns the state to its defaults, and FilterStateSaver carries an applied query through a
 * saved-instance restore. Each test creates its own FilterState and hands it to the screen, so the
 * assertions read the same object the screen changes.
 */
package az.nurullaev.kino.ui

import android.app.Application
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.test.junit4.StateRestorationTester
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import az.nurullaev.kino.data.FilterQuery
import az.nurullaev.kino.data.Prefs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.StandInServer

@RunWith(AndroidJUnit4::class)
// tall enough that the form fits above the bottom bar without scrolling
@Config(application = Application::class, qualifiers = "w411dp-h1400dp")
class FilterScreenTest {
    @get:Rule val rule = createComposeRule()
    private lateinit var server: StandInServer

    @Before fun start() {
        Prefs.init(ApplicationProvider.getApplicationContext())
        server = StandInServer().start()
        // Prefs are not cleared here; only api_base is replaced.
        Prefs.raw().edit().putString("api_base", server.baseUrl).commit()
    }

    @After fun stop() = server.stop()

    /**
     * An exact-text match that is true when at least one node shows the text.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = rule.waitUntil(10_000) { shown(text) }

    @Test fun genreAndDecadeCountThenShowExactlyTheMatches() {
        val state = FilterState()
        var opened = 0
        rule.setContent { FilterScreen(state) { opened = it } }
        // 40 is the count the screen reports for the catalogue before any filter is chosen.
        waitFor("Показать (40)")
        rule.onNodeWithText("драма").performClick()
        rule.onNodeWithText("2010-е").performClick()
        // драма from 2010 to 2019 in the catalogue: 110, 114, 127
        waitFor("Показать (3)")
        rule.onNodeWithText("Показать (3)").performClick()
        // waitFor runs for each title in turn, so all three must appear.
        listOf("Ледяной рубеж", "Ночь на Фонтанке", "Тёмная вода").forEach(::waitFor)
        assertFalse(shown("Северный ветер") || shown("Дальний свет"))
        // Index 0 is used because the title can match more than one node.
        rule.onAllNodesWithText("Тёмная вода")[0].performClick()
        assertEquals(127, opened)
        // Going back to the form keeps the chosen chips, so the count still reads 3.
        rule.onNodeWithText("← Фильтры").performClick()
        waitFor("Показать (3)")
    }

    @Test fun resetClearsGenreYearsAndRating() {
        // rating is set before composition, so the screen starts with a 7.0 minimum.
        val state = FilterState().apply { rating = 7f }
        rule.setContent { FilterScreen(state) {} }
        waitFor("драма")
        rule.onNodeWithText("драма").performClick()
        rule.onNodeWithText("до 2000").performClick()
        // The label uses the default-locale "%.1f" format, so the separator follows the JVM
        // locale: "7.0" or "7,0".
        waitFor("Рейтинг КП: от " + "%.1f".format(7f))
        // драма before 2000 with a КП rating of at least 7: 101, 102
        waitFor("Показать (2)")
        rule.onNodeWithText("Сброс").performClick()
        waitFor("Показать (40)")
        // Reset must leave query equal to a fresh FilterQuery, yearsTouched false and rating 0.
        assertEquals(FilterQuery(), state.query)
        assertFalse(state.yearsTouched)
        assertEquals(0f, state.rating)
        waitFor("Рейтинг КП: любой")
    }

    @Test fun saverRestoresAnAppliedQuery() {
        // Wraps the rule so that emulateSavedInstanceStateRestore can rebuild the composition from
        // saved state.
        val tester = StateRestorationTester(rule)
        lateinit var state: FilterState
        tester.setContent {
            // After a restore this lambda runs again, and state is reassigned to the instance the
            // saver rebuilt.
            state = rememberSaveable(saver = FilterStateSaver) { FilterState() }
            FilterScreen(state) {}
        }
        // Fields are set on the idle UI thread; applied is query plus a lower year bound of 2018
        // and a rating bound of 5.0.
        rule.runOnIdle {
            state.query = FilterQuery(genres = listOf("аниме"))
            state.yearsTouched = true; state.yearFrom = 2018f; state.yearTo = 2026f; state.rating = 5f
            state.applied = state.query.copy(yearFrom = 2018, ratingMin = 5.0)
        }
        waitFor("Город за облаками")
        // From here on, state refers to the restored instance, not the one built before.
        tester.emulateSavedInstanceStateRestore()
        waitFor("Город за облаками")
        assertEquals(FilterQuery(genres = listOf("аниме"), yearFrom = 2018, ratingFrom = 5.0), state.applied)
        // The slider values must survive the restore as well as the applied query.
        assertEquals(listOf(2018f, 2026f, 5f), listOf(state.yearFrom, state.yearTo, state.rating))
        assertFalse(shown("Стальные сердца"))
    }
}
