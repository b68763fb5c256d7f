/*
 * Requests focus after a short pause, only when keyboard is true; failures are ignored.
 */
package az.nurullaev.kino.ui

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.delay

private suspend fun focusAfterDelay(keyboard: Boolean, firstFocus: FocusRequester) {
    if (!keyboard) return
    delay(80)
    runCatching { firstFocus.requestFocus() }
}
