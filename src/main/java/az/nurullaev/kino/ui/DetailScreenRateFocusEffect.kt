/*
 * Moves focus to the rating control when keyboard input is active.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

@Composable
internal fun DetailScreenRateFocusEffect(keyboard: Boolean, rateFocus: FocusRequester) {
    LaunchedEffect(keyboard) {
        if (!keyboard) return@LaunchedEffect
        // A change of keyboard during this 80 ms wait cancels the effect before focus is
        // requested; any exception from requestFocus is discarded.
        delay(80)
        runCatching { rateFocus.requestFocus() }
    }
}
