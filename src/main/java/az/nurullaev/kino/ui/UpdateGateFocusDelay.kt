package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import az.nurullaev.kino.data.UpdateInfo
import kotlinx.coroutines.delay

/**
 * Moves focus to the confirm button shortly after the gate appears. This happens only when an
 * update exists, the gate is not dismissed and keyboard is true.
 */
suspend fun updateGateFocusDelay(
    update: UpdateInfo?,
    keyboard: Boolean,
    dismissed: MutableState<Boolean>,
    confirmFocus: FocusRequester,
) {
    if (update != null && !dismissed.value && keyboard) {
        // The 150 ms wait gives the button time to attach its requester. Any failure from
        // requestFocus is swallowed.
        delay(150)
        try {
            confirmFocus.requestFocus()
        } catch (e: Throwable) {
        }
    }
}
