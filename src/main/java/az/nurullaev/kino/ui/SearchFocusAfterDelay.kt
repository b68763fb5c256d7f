/*
 * Acts only on TV while editing is true: it waits 60 ms, requests focus for the field, swallows
 * any failure of that request, and then shows the keyboard.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

suspend fun focusFieldAfterDelay(
  tv: Boolean,
  keyboard: SoftwareKeyboardController?,
  editing: MutableState<Boolean>,
  fieldFocus: FocusRequester,
) {
  if (tv && editing.value) {
    delay(60)
    runCatching { fieldFocus.requestFocus() }
    if (keyboard != null) keyboard.show()
  }
}
