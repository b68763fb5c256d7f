/*
 * Moves focus to the watch control once when keyboard navigation turns on. The watchAutoFocused
 * flag outlives effect restarts, so later toggles do not grab focus again.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

@Composable
internal fun DetailScreenWatchFocusEffect(
    keyboardNav: Boolean,
    watchAutoFocused: MutableState<Boolean>,
    watchFocus: FocusRequester
) {
    LaunchedEffect(keyboardNav) {
        if (!keyboardNav) return@LaunchedEffect
        if (watchAutoFocused.value) return@LaunchedEffect
        // The flag is set before the 100 ms wait, so if keyboardNav turns false during the wait,
        // the request is cancelled and is not retried later.
        watchAutoFocused.value = true
        delay(100)
        runCatching { watchFocus.requestFocus() }
    }
}
