/*
 * Builds one dropdown entry per sort option. Picking an entry applies that sort to the home state
 * and closes the menu. A check mark flags the entry whose value equals the current sort.
 */
package az.nurullaev.kino.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class SortMenuItems(
    val state: HomeState,
    val sortMenu: MutableState<Boolean>,
)

@Composable
internal fun SortMenuItems.Content() {
    /**
     * Each pair in sorts gives the value passed to state.sort and the label shown, in iteration
     * order.
     */
    for ((value, label) in sorts) {
        DropdownMenuItem(
            text = { Text(label) },
            onClick = { state.sort(value); sortMenu.value = false },
            trailingIcon = { if (state.currentSort.value == value) Icon(Icons.Filled.Check, null) },
        )
    }
}
