package az.nurullaev.kino.ui

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Equality and hashing compare all five fields, not just route.
 */
data class BottomTab(
    val route: String,
    val label: String,
    val icon: ImageVector,
    val iconOff: ImageVector,
    val accent: Boolean
) {
    /** The search tab is the one drawn with the accent. */
    val isSearch: Boolean get() = accent
}
