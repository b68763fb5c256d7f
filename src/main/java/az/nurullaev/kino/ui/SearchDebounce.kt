/*
 * Waits 650 ms, then publishes the trimmed query text as the submitted search; if cancelled during
 * the wait, nothing is published.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.delay

suspend fun searchDebounce(query: MutableState<TextFieldValue>, submitted: MutableState<String>) {
  delay(650)
  submitted.value = query.value.annotatedString.text.trim()
}
