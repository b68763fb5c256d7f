/*
 * Draws a sort icon button and its dropdown, which share one Boolean sortMenu state. The button
 * sets it to true to open the menu. A dismissal sets it to false, and the menu items also set it
 * to false after a pick.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Sort
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

private class TopBarSortAction(
    val sortMenu: MutableState<Boolean>,
    val state: HomeState,
)

/**
 * The Box wraps both the button and the menu so the menu opens from the button's position.
 */
@Composable
private fun TopBarSortAction.Content() = Box {
    IconButton(
        onClick = { sortMenu.value = true },
        modifier = Modifier.tvFocus(CircleShape, 1.04f),
    ) {
        Icon(Icons.AutoMirrored.Filled.Sort, contentDescription = null)
    }
    DropdownMenu(
        expanded = sortMenu.value,
        onDismissRequest = { sortMenu.value = false },
    ) {
        // Passes this same sortMenu state so a selection closes this menu.
        SortMenuItems(state, sortMenu).Content()
    }
}
