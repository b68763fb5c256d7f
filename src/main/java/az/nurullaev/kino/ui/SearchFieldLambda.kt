package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

internal class SearchFieldLambda(
  private val controller: SoftwareKeyboardController?,
  private val fieldState: MutableState<TextFieldValue>,
  private val queryState: MutableState<String>,
  private val kind: Int,
) : (Any?) -> Unit {
  override fun invoke(it: Any?) {
    when (kind) {
      0 -> {
        val existing = it as String
        // Puts the cursor after the picked text, e.g. a 5-character string gives TextRange(5).
        fieldState.value = TextFieldValue(
          existing,
          TextRange(existing.length),
        )
        queryState.value = existing
        if (controller != null) controller.hide()
      }
      else -> {
        if (controller != null) controller.hide()
        // Only the trimmed text becomes the query, so surrounding spaces are dropped.
        queryState.value = fieldState.value.annotatedString.text.trim()
      }
    }
  }
}
