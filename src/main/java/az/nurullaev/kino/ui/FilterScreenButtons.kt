/*
 * Lays out a reset button and an apply button in one padded, vertically centred row with an 8 dp
 * gap. The caller supplies both click handlers and both button bodies. Each button gets tvFocus,
 * so it scales and gains a white outline only while focused in keyboard mode.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Ряд кнопок экрана фильтров.
 */
@Composable
fun FilterScreenButtons(
    onReset: () -> Unit,
    onApply: () -> Unit,
    resetContent: @Composable RowScope.() -> Unit,
    applyContent: @Composable RowScope.() -> Unit,
) {
    Row(
        modifier = Modifier.padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Reset keeps its natural width and uses the larger 1.04 focus scale.
        OutlinedButton(
            onClick = onReset,
            modifier = Modifier.tvFocus(RoundedCornerShape(12.dp), 1.04f),
            content = resetContent
        )

        // weight(1f) gives apply all the width left after reset and the gap. It has a fixed 48 dp
        // height and a 1.02 scale, so it grows less than reset when focused.
        Button(
            onClick = onApply,
            modifier = Modifier.weight(1f).height(48.dp).tvFocus(RoundedCornerShape(12.dp), 1.02f),
            content = applyContent
        )
    }
}
