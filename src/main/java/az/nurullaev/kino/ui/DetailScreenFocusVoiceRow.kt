/*
 * Only when keyboard is true, scrolls the list to focusIndex, waits 80 ms, then requests focus on
 * voiceFocus; an exception from either step is swallowed.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusVoiceRow(
    keyboard: Boolean,
    listState: LazyListState,
    focusIndex: Int,
    voiceFocus: FocusRequester,
) {
    if (keyboard) {
        runCatching { listState.scrollToItem(focusIndex) }
        delay(80)
        runCatching { voiceFocus.requestFocus() }
    }
}
