/*
 * Top-bar actions for the detail screen: share, watched and favourite buttons for the current
 * item. Each click gives a long-press haptic first, then acts. Share sends an ACTION_SEND text
 * through the system chooser and falls back to the QR dialog. Watched and favourite pass the
 * change to Store, and favourite also flips the local state that drives its icon.
 */
package az.nurullaev.kino.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.Store

@Composable
internal fun RowScope.DetailScreenTopBarActions(
    itemState: MutableState<Item?>,
    haptics: HapticFeedback,
    ctx: Context,
    favouriteState: MutableState<Boolean>,
    shareQrState: MutableState<Boolean>,
    watched: Boolean
) {
    // With no item loaded, none of the three buttons is composed.
    val item = itemState.value ?: return

    // The share button appears only when the item has a URL.
    if (item.url.isNotEmpty()) {
        val shareOnClick = remember(haptics, item, ctx) { {
            haptics.performHapticFeedback(HapticFeedbackType.LongPress)
            val send = Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                // The shared text is the title, a blank line, then the URL.
                putExtra(Intent.EXTRA_TEXT, "${item.displayTitle}\n\n${item.url}")
            }
            // Devices without a share target fall back to the QR dialog
            runCatching { ctx.startActivity(Intent.createChooser(send, null)) }
                .onFailure { shareQrState.value = true }
            // The explicit Unit makes the lambda return Unit instead of the Result from onFailure,
            // so it fits IconButton's onClick.
            Unit
        } }
        IconButton(
            onClick = shareOnClick,
            modifier = Modifier.tvFocus(CircleShape, 1.04f),
            content = { Icon(Icons.Filled.Share, contentDescription = "Поделиться") }
        )
    }

    // Keyed on the item so a newly loaded item gets a lambda that toggles that item, not the
    // previous one.
    val watchedOnClick = remember(haptics, item) { {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        Store.toggleWatched(item)
    } }
    // The icon comes from the watched parameter, not from Store, so it changes only when the
    // caller passes a new value.
    IconButton(
        onClick = watchedOnClick,
        modifier = Modifier.tvFocus(CircleShape, 1.04f),
        content = slot(WatchedIcon(watched))
    )

    val favouriteOnClick = remember(haptics, favouriteState, item) { {
        haptics.performHapticFeedback(HapticFeedbackType.LongPress)
        // The state is flipped before the Store call, so Store receives the new value: false
        // becomes true and is saved as true.
        favouriteState.value = !favouriteState.value
        Store.favourite(item, favouriteState.value)
    } }
    IconButton(
        onClick = favouriteOnClick,
        modifier = Modifier.tvFocus(CircleShape, 1.04f),
        content = { DetailScreenFavouriteIcon(favouriteState) }
    )
}
