/*
 * Loads the next page. Only if the pager then holds results does it store the query and bump
 * historyTick. The tick is bumped even when the query is too short to store.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import az.nurullaev.kino.data.Store

suspend fun submitSearchHistory(
  pager: Pager?,
  submitted: MutableState<String>,
  historyTick: MutableIntState
) {
  pager?.loadNext(false)
  if (pager != null && pager.items.isNotEmpty()) {
    val q = submitted.value.trim()
    if (q.length >= 2)
      // Newest first, case-insensitive duplicates dropped, capped at 15: "Dune" over ["dune",
      // "Alien"] gives ["Dune", "Alien"].
      Store.writeSearches((listOf(q) + Store.searches().filterNot { it.equals(q, true) }).take(15))
    historyTick.intValue++
  }
}
