/*
 * Renders the actor header row with an avatar and a count of works, plus a novelties shelf built
 * from the first 20 pager items.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ActorHeader(name: String, photo: String, pager: Pager) {
    // Russian plural form of "work" for the given count
    fun plural(n: Int): String {
        // Example: 21 gives m10 1 and m100 21, so работа; 23 gives работы; 12 and 111 fall through
        // to работ because m100 is 12 or 11.
        val m10 = n % 10
        val m100 = n % 100
        return when {
            m10 == 1 && m100 != 11 -> "работа"
            m10 in 2..4 && m100 !in 12..14 -> "работы"
            else -> "работ"
        }
    }
    
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 4.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ActorAvatar(name, photo, 64.dp)
        Spacer(Modifier.width(14.dp))
        // Uses the server's total when it is known; otherwise it falls back to the number of items
        // loaded so far.
        val total = pager.total ?: pager.items.size
        // A zero total, which includes the time before the first page arrives, shows a searching
        // message instead of a count.
        val countText = if (total == 0) "Ищем фильмографию…"
            else "$total ${plural(total)}"
        Text(
            countText,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}

@Composable
fun NoveltyShelfRow(
    pager: Pager,
    onItemClick: (Int) -> Unit,
    onMore: (Int) -> Unit
) {
    val novelties = pager.items.take(20)
    // With no items loaded, the shelf is not drawn at all.
    if (novelties.isNotEmpty()) {
        // Remembered per onMore so the shelf keeps the same lambda across recompositions; the 20
        // passed matches the take(20) above.
        val onMoreClick = remember(onMore) { { onMore(20) } }
        ShelfRow("Новинки", novelties, onItemClick, onMoreClick)
    }
}
