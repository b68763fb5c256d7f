/*
 * Handles two search-field events that share the query and submitted state. Kind 0 takes a chosen
 * string, puts the cursor after its last character and submits it untrimmed. Any other kind
 * submits the current text trimmed. Both kinds hide the keyboard when one is present.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class SearchFieldLambda(
  private val keyboard: SoftwareKeyboardController?,
  private val query: MutableState<TextFieldValue>,
  private val submitted: MutableState<String>,
  private val kind: Int,
) : (Any?) -> Unit {
  override fun invoke(it: Any?) {
    when (kind) {
      0 -> {
        val text = it as String
        query.value = TextFieldValue(
          text,
          TextRange(text.length),
        )
        submitted.value = text
        if (keyboard != null) keyboard.hide()
      }
      else -> {
        if (keyboard != null) keyboard.hide()
        submitted.value = query.value.annotatedString.text.trim()
      }
    }
  }
}
