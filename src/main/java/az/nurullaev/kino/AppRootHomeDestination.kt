/*
 * homeDestination gives the nav graph a content lambda that renders the home screen through
 * AppRootHomeDestination. That function hands HomeScreen a detail opener and a shelf opener that
 * navigates to "shelf/<key>". ShelfGridItem draws one poster of a shelf's "show all" grid from a
 * Pager.
 */
package az.nurullaev.kino

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.ui.HomeScreen
import az.nurullaev.kino.ui.HomeState
import az.nurullaev.kino.ui.Pager
import az.nurullaev.kino.ui.PosterCard

@Composable
fun AppRootHomeDestination(
    scope: AnimatedContentScope,
    backStackEntry: NavBackStackEntry,
    homeState: HomeState,
    navController: NavHostController,
    openDetail: (Int) -> Unit,
) {
  val open = remember(openDetail) { { id: Int -> openDetail(id) } }
  // NavCallbacks is rebuilt only when the controller changes, so HomeScreen keeps the same shelf
  // lambda.
  val openShelf = remember(navController) { NavCallbacks(navController).shelfClick }
  HomeScreen(
    homeState,
    open,
    openShelf,
  )
}

// Плакат на странице «показать все» полки.
@Composable
fun ShelfGridItem(
    scope: LazyGridItemScope,
    index: Int,
    pager: Pager,
    openDetail: (Int) -> Unit,
    title: String,
) {
  val item = pager.items[index]
  // Keying on item gives a reused grid cell a new lambda when its item changes.
  val open = remember(openDetail, item) { { openDetail(item.id) } }
  PosterCard(item, open, focusKey = "shelf-all:${title}")
}

/** Content of the home destination: the home screen with its detail and shelf openers. */
fun homeDestination(
    homeState: HomeState,
    openDetail: (Int) -> Unit,
    nav: NavHostController,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    AppRootHomeDestination(this, entry, homeState, nav, openDetail)
}
