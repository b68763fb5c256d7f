/*
 * Closes the source dialog, then either starts playback or asks for a choice, depending on how
 * many translations voices holds.
 */
package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import az.nurullaev.kino.data.KinoboxPlayer
import az.nurullaev.kino.data.Translation

internal class DetailScreenVoiceAction(
    private val sourceDialog: MutableState<*>,
    private val voices: MutableState<*>,
    private val playerDialog: MutableState<*>,
    private val context: Context,
    private val item: MutableState<*>,
    private val players: MutableState<*>,
) : () -> Unit {
    /**
     * The source dialog is closed first on every path, even when nothing gets launched.
     */
    override fun invoke() {
        (sourceDialog as MutableState<Boolean?>).value = false
        // Reads through State, so voices must hold a non-null List<Translation>.
        val trs = (voices as State<List<Translation>>).value
        // Two or more translations open the player dialog for picking, and exactly one is launched
        // directly. Zero falls back to the first player; if there are no players either, nothing
        // launches.
        when {
            trs.size > 1 -> (playerDialog as MutableState<Boolean?>).value = true
            trs.size == 1 -> launchVoice(
                context,
                item,
                trs.first(),
            )

            else -> (players as MutableState<List<KinoboxPlayer>>).value
                .firstOrNull()?.let { p ->
                    launchPlayer(
                        context,
                        item,
                        p,
                    )
                }
        }
    }
}
