/*
 * Checks under Robolectric that Prefs keeps one 32-character install id across reads and replaces
 * a stored id of the wrong form, and that Item shows titleRu when it is set, else the title's part
 * before its slash.
 */
package az.nurullaev.kino.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class PrefsTest {
    private val ctx: Context = ApplicationProvider.getApplicationContext()

    @Test fun installIdIsKeptAcrossReadsAndReplacedWhenMalformed() {
        Prefs.init(ctx)
        val first = Prefs.installId
        assertEquals(32, first.length)
        assertEquals(first, Prefs.installId)
        // Planting a five-character value under the id's own key makes the next read find it
        // malformed.
        Prefs.raw().edit().putString("install_id", "short").commit()
        val fresh = Prefs.installId
        assertNotEquals("short", fresh)
        assertEquals(32, fresh.length)
    }

    @Test fun displayTitleFallsBackToTitleBeforeSlash() {
        assertEquals("Брат", Item(1, title = "Брат / Brother").displayTitle)
        assertEquals("Брат 2", Item(2, title = "Брат / Brother", titleRu = "Брат 2").displayTitle)
    }
}
