/*
 * Draws the poster card for the item at index and opens that item by id on click; the click lambda
 * is remembered per onOpen and item.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun PagerPosterItem(pager: Pager, index: Int, onOpen: (Int?) -> Unit) {
    val item = pager.items[index]
    val onClick = remember(onOpen, item) { { onOpen(item.id) } }
    PosterCard(item, onClick)
}
