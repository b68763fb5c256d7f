/*
 * Casts the list entry and the untyped click callback to the types for the kind, then draws
 * ActorItem, PosterItem or ContinueItem. A list entry of the wrong type fails its cast with a
 * ClassCastException.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable

import az.nurullaev.kino.data.CastMember
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.WatchEntry

// kind 0: cast member, 1: poster, anything else: continue-watching entry.
@Suppress("UNCHECKED_CAST")
@Composable
fun RowItemContent(items: List<Any>, index: Int, onClick: Function1<*, Unit>, kind: Int) {
    when (kind) {
        0 -> ActorItem(items[index] as CastMember, onClick as (CastMember) -> Unit)
        1 -> PosterItem(items[index] as Item, onClick as (Item) -> Unit)
        else -> ContinueItem(items[index] as WatchEntry, onClick as (Int?) -> Unit)
    }
}
