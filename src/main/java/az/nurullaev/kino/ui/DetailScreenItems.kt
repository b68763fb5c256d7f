/*
 * Builds the detail screen's lazy list: voice translations become DetailVoiceRow items, followed
 * by Kinobox players as DetailPlayerRow items. Every row receives the same state objects, focus
 * index and focus requester by reference, not copies, so the rows and the screen work on shared
 * state. Player rows also receive the voices state.
 */
package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import az.nurullaev.kino.data.KinoboxPlayer
import az.nurullaev.kino.data.Translation

internal class DetailScreenItems(
    private val voices: MutableState<*>,
    private val focusIndex: Int,
    private val voiceFocus: FocusRequester,
    private val chosenVoice: MutableState<*>,
    private val id: Int,
    private val playerDialog: MutableState<*>,
    private val item: MutableState<*>,
    private val context: Context,
    private val players: MutableState<*>,
) : (LazyListScope) -> Unit {
    /**
     * Builds the voice rows, then the player rows, in one lazy list.
     */
    override fun invoke(content: LazyListScope) {
        // The casts assume that voices and players hold non-null lists. Both are read each time
        // this builder runs, so the list reflects their current values.
        val voiceList = (voices as MutableState<List<Translation>>).value
        // Voice indices start at 0 and match positions in the whole list, because voice rows come
        // first.
        content.itemsIndexed(
            items = voiceList,
        ) { i, voice ->
            DetailVoiceRow(
                i,
                voice,
                focusIndex,
                voiceFocus,
                chosenVoice,
                id,
                playerDialog,
                item,
                context,
            )
        }
        // Indices restart at 0 here, so i counts player entries only, not the position in the whole
        // list.
        content.itemsIndexed(
            items = (players as MutableState<List<KinoboxPlayer>>).value,
        ) { i, player ->
            DetailPlayerRow(
                i,
                player,
                focusIndex,
                voiceFocus,
                chosenVoice,
                id,
                playerDialog,
                item,
                context,
                voices,
            )
        }
    }
}
