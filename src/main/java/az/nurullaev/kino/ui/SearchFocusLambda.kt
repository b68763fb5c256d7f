/*
 * When clearOnFocusLoss is set, editing is switched off as soon as the field loses focus; gaining
 * focus never switches it back on.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class SearchFocusLambda(
  private val editing: MutableState<Boolean>,
  private val clearOnFocusLoss: Boolean,
) : (FocusState) -> Unit {
  override fun invoke(focusState: FocusState) {
    if (clearOnFocusLoss) {
      if (editing.value && !focusState.isFocused) {
        editing.value = false
      }
    }
  }
}
