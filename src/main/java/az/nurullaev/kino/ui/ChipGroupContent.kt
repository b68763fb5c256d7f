/*
 * Renders filter chips into a caller's FlowRow: one toggle chip per visible option, shown as
 * selected when it is in selected, plus a button that flips the caller-owned expanded flag once
 * options exceed MAX_VISIBLE_CHIPS.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.ChipGroupContent(
    visible: List<String>,
    options: List<String>,
    selected: List<String>,
    onToggle: (String) -> Unit,
    expanded: MutableState<Boolean>,
) {
    // Selection is read from the plain selected list, so a chip changes look only after onToggle
    // leads the caller to recompose with an updated list.
    visible.forEach { option ->
        FilterChip(selected = option in selected, onClick = { onToggle(option) }, label = { Text(option) }, modifier = Modifier.tvFocus(RoundedCornerShape(8.dp), 1.06f))
    }
    // Offer an expand toggle only when there are more than 12 options.
    if (options.size > MAX_VISIBLE_CHIPS) {
        // This only flips expanded; visible is never altered here, so the caller must rebuild it
        // from that state.
        TextButton(onClick = { expanded.value = !expanded.value }, modifier = Modifier.tvFocus(shape = RoundedCornerShape(50), scale = 1.04f)) {
            // The hidden count is measured against options, not visible.
            Text(if (expanded.value) "Свернуть" else "+${options.size - MAX_VISIBLE_CHIPS} ещё")
        }
    }
}
