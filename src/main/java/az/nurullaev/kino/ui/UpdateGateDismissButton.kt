/*
 * Holds three small composable wrappers: a dismiss button that sets a shared flag, a check mark
 * for the active sort key, and a focusable button that forwards clicks to a callback. Each reads
 * its inputs from constructor fields when it composes.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

class UpdateGateDismissButton(
    private val dismissed: MutableState<Boolean>,
    private val progress: MutableState<Float?>,
    private val label: @Composable RowScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Dismissing is blocked while a download runs, the same progress rule the confirm button
        // uses.
        val enabled = progress.value == null
        val modifier = Modifier.tvFocus(RoundedCornerShape(50), 1.04f)
        TextButton(
            onClick = { dismissed.value = true },
            modifier = modifier,
            enabled = enabled,
            content = label,
        )
    }
}

class SortCheckMark(
    private val homeState: HomeState,
    private val sortKey: String,
) {
    @Composable
    operator fun invoke() {
        // This is an exact string comparison. When the keys differ, nothing is drawn.
        if (homeState.sort == sortKey) {
            Text(text = "✓")
        }
    }
}

class VoiceSearchButton(
    private val onClick: () -> Unit,
    private val requester: FocusRequester,
    private val label: @Composable RowScope.() -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Unlike the dismiss button, this one attaches a focus requester so a caller can move
        // focus to it, and it has no enabled rule.
        val modifier =
            Modifier
                .focusRequester(requester)
                .tvFocus(RoundedCornerShape(50), 1.04f)
        TextButton(
            onClick = onClick,
            modifier = modifier,
            content = label,
        )
    }
}
