/*
 * Provides two composables for the update gate and the player source list. UpdateGateConfirmButton
 * draws a text button whose click runs an UpdateGateInstallAction built from the same shared
 * states. The button is disabled while a download progress value is present. PlayerSourceRows
 * shows one row for the primary and fallback sources when either list has entries, then one row
 * per player. The caller's focus requester goes to whichever row comes first.
 */
package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import az.nurullaev.kino.data.KinoboxPlayer
import az.nurullaev.kino.data.UpdateInfo
import kotlinx.coroutines.CoroutineScope

class UpdateGateConfirmButton(
    private val requester: FocusRequester,
    private val context: Context,
    private val scope: CoroutineScope,
    private val info: UpdateInfo,
    private val progress: MutableState<Float?>,
    private val canInstall: MutableState<Boolean>,
    private val awaitingPermission: MutableState<Boolean>,
    private val error: MutableState<String?>,
    private val confirmLabel: @Composable (canInstall: Boolean) -> Unit,
) {
    @Composable
    operator fun invoke() {
        val modifier =
            Modifier
                .focusRequester(requester)
                .tvFocus(RoundedCornerShape(50), 1.04f)
        // progress is null when no download runs. Any non-null fraction, including the 0f set when
        // a download starts, disables the button until the download ends and resets progress to
        // null.
        val enabled = progress.value == null
        val onClick =
            remember(context, scope, info) {
                UpdateGateInstallAction(
                    context = context,
                    info = info,
                    canInstall = canInstall,
                    awaitingPermission = awaitingPermission,
                    scope = scope,
                    error = error,
                    progress = progress,
                )
            }
        TextButton(
            onClick = onClick,
            modifier = modifier,
            enabled = enabled,
        ) {
            // The label gets the current permission flag, so its text can differ before and after
            // install permission is granted.
            confirmLabel(canInstall.value)
        }
    }
}

class PlayerSourceRows(
    private val requester: FocusRequester,
    private val primarySources: State<List<*>>,
    private val fallbackSources: State<List<*>>,
    private val players: State<List<KinoboxPlayer>>,
    private val onPrimaryClick: () -> Unit,
    private val onPlayerClick: (KinoboxPlayer) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Column {
            if (primarySources.value.isNotEmpty() || fallbackSources.value.isNotEmpty()) {
                // Primary and fallback sources share this single row, and it receives the
                // requester whenever it is shown.
                SourceRow("Плеер 1", requester, onPrimaryClick)
            }
            players.value.forEachIndexed { index, player ->
                // Without a primary row the first player row takes the initial focus.
                val rowFocus =
                    if (primarySources.value.isEmpty() && fallbackSources.value.isEmpty() && index == 0) {
                        requester
                    } else {
                        null
                    }
                // Player numbering starts at 2 because 1 is reserved for the primary row. The
                // player at index 0 is labelled Плеер 2 even when no primary row is drawn.
                SourceRow("Плеер ${index + 2}", rowFocus, { onPlayerClick(player) })
            }
            Spacer(Modifier.height(4.dp))
            Text(
                text = "Если фильм не пошёл в одном плеере — вернитесь и выберите другой.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}
