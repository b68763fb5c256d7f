package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import az.nurullaev.kino.data.KinoboxPlayer
import az.nurullaev.kino.data.Translation

internal class DetailScreenItems(
    private val items: MutableState<*>,
    private val focusIndex: Int,
    private val voiceFocus: FocusRequester,
    private val voiceState: MutableState<*>,
    private val selectedIndex: Int,
    private val showMenu: MutableState<*>,
    private val multiVoiceDialog: MutableState<*>,
    private val context: Context,
    private val castState: MutableState<*>,
) : (LazyListScope) -> Unit {
    /**
     * Builds the item rows, then the cast rows, in one lazy list.
     */
    override fun invoke(content: LazyListScope) {
        // The state is read when the list content is built, so a new list rebuilds the rows.
        val gridItems = (items as MutableState<List<Translation>>).value
        content.itemsIndexed(
            items = gridItems,
        ) { i, s ->
            DetailItemRow(
                i,
                s,
                focusIndex,
                voiceFocus,
                voiceState,
                selectedIndex,
                showMenu,
                multiVoiceDialog,
                context,
            )
        }
        // Indices restart at 0 here, so i counts cast entries only, not the position in the whole
        // list.
        content.itemsIndexed(
            items = (castState as MutableState<List<KinoboxPlayer>>).value,
        ) { i, n ->
            DetailCastRow(
                i,
                n,
                focusIndex,
                voiceFocus,
                voiceState,
                selectedIndex,
                showMenu,
                multiVoiceDialog,
                context,
                items,
            )
        }
    }
}
