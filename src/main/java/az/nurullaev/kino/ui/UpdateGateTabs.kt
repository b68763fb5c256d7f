/*
 * Holds three small composables: a pair of tabs bound to one shared index state, a version line
 * for the update gate, and a single-line shelf title. MineTabs maps its two tabs to index values 0
 * and 1, so any other index leaves both tabs unselected.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import az.nurullaev.kino.data.UpdateInfo

class MineTabs(
    private val selectedTab: MutableIntState,
    private val firstTabText: @Composable () -> Unit,
    private val secondTabText: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // Each tab gets its own modifier built with the same shape and parameters.
        val modifier = Modifier.tvFocus(RoundedCornerShape(8.dp), 1.0f)
        Tab(
            selected = selectedTab.intValue == 0,
            onClick = { selectedTab.intValue = 0 },
            modifier = modifier,
            text = firstTabText,
        )
        val modifier2 = Modifier.tvFocus(RoundedCornerShape(8.dp), 1.0f)
        Tab(
            selected = selectedTab.intValue == 1,
            onClick = { selectedTab.intValue = 1 },
            modifier = modifier2,
            text = secondTabText,
        )
    }
}

class UpdateGateVersionText(
    private val update: UpdateInfo,
) {
    @Composable
    operator fun invoke() {
        // versionName is appended exactly as stored, with no formatting.
        Text(text = "Версия " + update.versionName)
    }
}

class ShelfTitle(
    private val shelf: Shelf,
) {
    @Composable
    operator fun invoke() {
        // With maxLines set to 1 and Ellipsis overflow, a long shelf title is cut at the end of
        // one line instead of wrapping.
        Text(
            text = shelf.title,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
