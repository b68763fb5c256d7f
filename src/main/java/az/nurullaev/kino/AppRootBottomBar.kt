/*
 * Shows the bottom navigation bar, with badges for the routes in badged, only on non-TV devices
 * and only while the current route is a tab route. Otherwise it emits nothing.
 */
package az.nurullaev.kino

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import az.nurullaev.kino.ui.NurBottomBar
import az.nurullaev.kino.ui.VoiceSearch
import az.nurullaev.kino.ui.tvFocus

/**
 * Нижний бар с бейджами. Показывается только вне TV и только на маршрутах вкладок.
 */
@Composable
fun AppRootBottomBar(
    route: String?,
    badged: Set<String>,
    tv: Boolean,
    onSelect: (String) -> Unit,
) {
    if (!tv && route in tabRoutes) {
        // The tab check above must stay in front of this call, since the route is force-unwrapped
        // here.
        NurBottomBar(
            tabs,
            route!!,
            badged,
            onSelect,
        )
    }
}
