/*
 * Maps D-pad presses in the search field to focus moves. Down always leaves the field. Right goes
 * to the microphone, but only when voice search is available. Left moves focus to the left. Only
 * key-down events can act; every other event returns false, so the field keeps its default
 * handling.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue

internal class SearchKeyHandler(
  private val keyboard: SoftwareKeyboardController?,
  private val focusManager: FocusManager,
  private val voice: VoiceSearch,
  private val query: MutableState<TextFieldValue>,
  private val micFocus: FocusRequester,
) : (KeyEvent) -> Boolean {
  override fun invoke(keyEvent: KeyEvent): Boolean {
    // Key-up events return false unhandled, so each press acts at most once.
    if (keyEvent.type != KeyEventType.KeyDown) return false
    val key = keyEvent.key
    var consumed = key.equals(Key.DirectionDown)
    // Left/right leave the field only when the cursor sits at that edge of the text.
    return when {
      consumed -> {
        if (keyboard != null) keyboard.hide()
        // Down hides the keyboard whatever the cursor position and returns whether the focus
        // manager actually moved focus.
        focusManager.moveFocus(FocusDirection.Down)
      }
      key.equals(Key.DirectionRight) -> {
        consumed = voice.available
        // With text "abc" and the cursor at 3, focus moves to the microphone. With the cursor at 1
        // the handler returns false, so the field moves the cursor instead.
        if (consumed && query.value.selection.end >= query.value.annotatedString.text.length) {
          if (keyboard != null) keyboard.hide()
          // A failing focus request is swallowed, yet the event still counts as consumed.
          runCatching { micFocus.requestFocus() }
          true
        } else {
          false
        }
      }
      key.equals(Key.DirectionLeft) -> {
        if (query.value.selection.start == 0) {
          if (keyboard != null) keyboard.hide()
          focusManager.moveFocus(FocusDirection.Left)
        } else {
          false
        }
      }
      else -> false
    }
  }
}
