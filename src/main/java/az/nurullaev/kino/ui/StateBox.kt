/*
 * Picks one footer state by priority: loading shows a spinner, otherwise an error shows its
 * message with a retry button, otherwise empty shows a notice. When all three are off, the box
 * draws nothing, yet its 16.dp padding on every side still leaves it 32.dp tall.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/** Footer of a paged list: a spinner while loading, the error with a retry button, or "nothing found". */
@Composable
fun StateBox(loading: Boolean, error: String?, empty: Boolean, onRetry: () -> Unit) {
    Box(modifier = Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        // Order sets priority: while loading is true, a set error or empty flag stays hidden.
        when {
            loading -> CircularProgressIndicator(color = Accent)
            error != null -> Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(6.dp),
            ) {
                Text(
                    text = "Ошибка: $error",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center,
                )
                // This button is the only caller of onRetry.
                TextButton(onClick = onRetry, modifier = Modifier.tvFocus(RoundedCornerShape(8.dp), 1.04f)) {
                    Text("Повторить")
                }
            }
            // Reached only when loading is false and error is null.
            empty -> Text(
                text = "Ничего не найдено",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
