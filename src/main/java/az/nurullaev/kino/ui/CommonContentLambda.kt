/*
 * Gathers four UI callbacks into one function object: classId picks the branch, and each branch
 * casts the captured first to fourth values to its own types. Branch 0 replaces a failing poster
 * URL with another one fetched from Api and writes it into the stored watch lists. Branch 1
 * registers every route on a NavGraphBuilder. Branch 2 fills a LazyListScope with poster items and
 * an optional show-all tile. Any other classId fills a LazyGridScope from a Pager and ends with a
 * full-width footer. Callers must pass values that match the branch, or a cast fails.
 */
@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.runtime.Composable
import az.nurullaev.kino.ShelfGridItem
import az.nurullaev.kino.AppContent
import az.nurullaev.kino.NavCallbacks
import az.nurullaev.kino.NavRoutes
import az.nurullaev.kino.SORT_NEWEST
import az.nurullaev.kino.homeDestination
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.Store
import az.nurullaev.kino.data.WatchEntry

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The same slot means different things in each branch; for example, second is a CoroutineScope in
 * branch 0 but the open-by-id callback in branch 1.
 */
class CommonContentLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val classId: Int) : (Any?) -> Unit {
  override fun invoke(p: Any?) {
    when (classId) {
      0 -> {
          // a failed poster load starts one lookup of the item's other posters
          val started = third as MutableState<Boolean>
          // started is set before the coroutine launches and is never reset here, so each lambda
          // does at most one lookup, even if the lookup finds no other poster.
          if (!started.value) {
            val entry = first as WatchEntry
            // Ids of zero or below are never looked up, and started stays false for them.
            if (entry.id > 0) {
              started.value = true
              val url = fourth as MutableState<String?>
              (second as CoroutineScope).launch {
                  // A failed request or a null item ends the coroutine and leaves url unchanged.
                  val item = runCatching { Api.item(entry.id).item }.getOrNull() ?: return@launch
                  // Takes the first non-null poster that differs from the URL on screen. If url
                  // holds poster, posterAlt is chosen; if both are null or equal url, nothing
                  // changes.
                  val candidate = listOfNotNull(item.poster, item.posterAlt).firstOrNull { it != url.value }
                      ?: return@launch
                  url.value = candidate
                  val id = entry.id
                  // keep the stored lists in step with the new poster
                  for (key in listOf("history", "favourite", "watched", "rating")) {
                    // Keys with no state in Store are skipped.
                    val box = Store.stateOf(key) ?: continue
                    val entries = box.value as List<WatchEntry>?
                    if (entries.isNullOrEmpty()) continue
                    // The list is written only when an entry with this id really has a different
                    // poster, which avoids writes that change nothing.
                    val needsUpdate = entries.any { it.id == id && it.poster != candidate }
                    if (needsUpdate) {
                      // The whole list is rewritten, and every entry with this id gets the new
                      // poster.
                      Store.write(key, entries.map { if (it.id == id) it.copy(poster = candidate) else it }, false)
                    }
                  }
              }
            }
          }
      }
      1 -> {
          val builder = p as NavGraphBuilder
          val state = first as HomeState
          val function = second as (Int) -> Unit
          val controller = third as NavHostController
          builder.composable("home",
              content = homeDestination(state, function, controller))
          // A missing key argument becomes an empty string.
          builder.composable("shelf/{key}", listOf(navArgument("key") { type = NavType.StringType }),
              content = { ShelfScreen(it.arguments?.getString("key") ?: "", { controller.popBackStack() }, function) })
          builder.composable("search",
              content = { SearchScreen(onOpen = function) })
          val filterState = fourth as FilterState
          builder.composable("filter",
              content = { FilterScreen(state = filterState, onOpen = function) })
          builder.composable("mine",
              content = { MineScreen(function, { controller.popBackStack() }) })
          builder.composable("account", content = AppContent.accountDestination)
          // A missing id becomes 0. The series callback opens the filter route sorted by
          // SORT_NEWEST for that series.
          builder.composable("detail/{id}", listOf(navArgument("id") { type = NavType.IntType }),
              content = { DetailScreen(it.arguments?.getInt("id") ?: 0, { controller.popBackStack() }, function,
                  { series -> controller.navigate(NavRoutes.filter(SORT_NEWEST, series)) },
                  NavCallbacks(controller).actorClick) })
          // photo is an optional query argument with a null default, so ActorScreen gets null when
          // the route leaves it out.
          builder.composable("actor/{name}?photo={photo}",
              listOf(
                  navArgument("name") { type = NavType.StringType },
                  navArgument("photo") {
                    type = NavType.StringType
                    nullable = true
                    defaultValue = null
                  }),
              content = { ActorScreen(it.arguments?.getString("name") ?: "", it.arguments?.getString("photo"),
                  { controller.popBackStack() }, function) })
      }
      2 -> {
          val content = p as LazyListScope
          val keyLambda = { item: Item -> item.id }
          val list = first as List<*>
          val size = list.size
          // Keys are item ids, so a list with repeated ids breaks the lazy list's rule that keys
          // must be unique.
          val key = { index: Int -> keyLambda(list[index] as Item) }
          val contentType = NullContentType(list as List<Any>)
          val title = third as String
          val function = fourth as (Item) -> Unit
          content.items(size, key, contentType,
              { index -> PosterItem(list[index] as Item, function) })
          // The tile is added only when second is non-null. Its key includes the title, so rows
          // with different titles get different keys.
          val onShowAll = second as Function0<*>?
          if (onShowAll != null) {
            content.item("show-all-$title",
                content = ComposableLambdaImpl(392250096, true, HomeScreenSlots(5, onShowAll)) as @Composable LazyItemScope.() -> Unit)
          }
      }
      else -> {
          val content = p as LazyGridScope
          val pager = first as Pager
          val size = pager.items.size
          val key = PagerItemKey(pager)
          val title = third as String
          val function = second as (Int) -> Unit
          content.items(size, key,
              itemContent = { index -> ShelfGridItem(this, index, pager, function, title) })
          // maxLineSpan makes the footer fill a whole row for any column count.
          val span: LazyGridItemSpanScope.() -> GridItemSpan = { GridItemSpan(maxLineSpan) }
          val state = fourth as MutableIntState
          content.item(span = span,
              content = { PagerFooter(pager, state) })
      }
    }
  }
}
