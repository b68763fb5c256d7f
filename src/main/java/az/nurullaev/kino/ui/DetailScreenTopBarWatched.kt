/*
 * Check-circle icon that marks the watched state, tinted with Accent when watched and with the
 * current content colour otherwise.
 */
package az.nurullaev.kino.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable

@Composable
internal fun DetailScreenTopBarWatched(watched: Boolean) {
    Icon(
        Icons.Filled.CheckCircle,
        contentDescription = "Просмотрено",
        tint = if (watched) Accent else LocalContentColor.current
    )
}
