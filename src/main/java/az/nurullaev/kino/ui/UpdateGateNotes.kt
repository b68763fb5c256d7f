/*
 * Draws the body of the update gate: release notes as bullets, then an error line, then a download
 * progress bar. Each section appears only when its data is present. Error and progress are read
 * from MutableState, so the body recomposes as the download reports progress or fails.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import az.nurullaev.kino.data.UpdateInfo

class UpdateGateNotes(
    private val info: UpdateInfo,
    private val error: MutableState<String?>,
    private val progress: MutableState<Float?>,
) {
    @Composable
    operator fun invoke() {
        Column {
            val bullets = bullets(info.notes)
            // When bullets returns an empty list, the heading is skipped too.
            if (bullets.isNotEmpty()) {
                Text(
                    text = "Что нового",
                    style = MaterialTheme.typography.labelLarge,
                )
                Spacer(Modifier.height(6.dp))
                for (bullet in bullets) {
                    Row {
                        Text(text = "•  ")
                        Text(text = bullet)
                    }
                    Spacer(Modifier.height(4.dp))
                }
            }
            // Read into a local so the null check smart-casts. A null error shows no error line.
            val errorText = error.value
            if (errorText != null) {
                Spacer(Modifier.height(8.dp))
                Text(
                    text = "Ошибка: $errorText",
                    color = MaterialTheme.colorScheme.error,
                )
            }
            val fraction = progress.value
            if (fraction != null) {
                Spacer(Modifier.height(12.dp))
                LinearProgressIndicator(
                    progress = { fraction },
                    modifier = Modifier.fillMaxWidth(),
                )
                Spacer(Modifier.height(4.dp))
                // toInt truncates rather than rounds: 0.999f shows 99% and 1f shows 100%.
                Text(
                    text = "Загрузка ${(fraction * 100).toInt()}%",
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
    }
}
