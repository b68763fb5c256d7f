/*
 * Lays out the app's main area as a row with an optional side rail followed by a NavHost that maps
 * each route to its screen. The constructor holds the shared state and callbacks, so invoke only
 * needs the scaffold padding. The rail reads lastTab to mark the active tab and writes
 * railFocused. It also receives contentFocus, which is attached to the NavHost, so both sides work
 * with the same focus target. Screens move on through openDetail, NavCallbacks or nav.navigate,
 * and go back with nav.popBackStack.
 */
package az.nurullaev.kino

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import az.nurullaev.kino.ui.ActorScreen
import az.nurullaev.kino.ui.DetailScreen
import az.nurullaev.kino.ui.FilterScreen
import az.nurullaev.kino.ui.FilterState
import az.nurullaev.kino.ui.HomeState
import az.nurullaev.kino.ui.MineScreen
import az.nurullaev.kino.ui.NurSideRail
import az.nurullaev.kino.ui.SearchScreen
import az.nurullaev.kino.ui.ShelfScreen

/**
 * Holds dependencies created elsewhere, so state such as filterState and homeState stays with the
 * caller rather than with any single destination.
 */
internal class AppRootContent(
    private val tv: Boolean,
    private val badged: Set<String>,
    private val onSelect: (String) -> Unit,
    private val contentFocus: FocusRequester,
    private val railRequesters: Map<String, FocusRequester>,
    private val nav: NavHostController,
    private val homeState: HomeState,
    private val openDetail: (Int) -> Unit,
    private val filterState: FilterState,
    private val lastTab: MutableState<String>,
    private val railFocused: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(padding: PaddingValues) {
        // The padding goes on the Row, so both the rail and the content area sit inside the
        // scaffold insets.
        Row(Modifier.fillMaxSize().padding(padding)) {
            // When tv is false there is no rail, and the NavHost's weight of 1 gives it the full
            // width.
            if (tv) {
                // The rail reports its focus state through railFocused, and the active tab
                // comes from lastTab.
                NurSideRail(
                    tabs = tabs,
                    active = lastTab.value,
                    badged = badged,
                    onSelect = onSelect,
                    contentFocus = contentFocus,
                    railRequesters = railRequesters,
                    onRailFocused = { railFocused.value = it },
                )
            }
            // All four transitions are None, so changing routes swaps screens without animation.
            // focusGroup lets focus entering through contentFocus move among the children as a
            // single group.
            NavHost(
                navController = nav,
                startDestination = NavRoutes.HOME,
                // `weight` is only valid inside RowScope, so apply it to the Row
                // child rather than inside NavHost's own (non-Row) scope.
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .focusRequester(contentFocus)
                    .focusGroup(),
                enterTransition = { EnterTransition.None },
                exitTransition = { ExitTransition.None },
                popEnterTransition = { EnterTransition.None },
                popExitTransition = { ExitTransition.None },
            ) {
                // This destination's content lambda is built by homeDestination, not written
                // inline like the others.
                composable(
                    NavRoutes.HOME,
                    content = homeDestination(
                        homeState = homeState,
                        openDetail = openDetail,
                        nav = nav,
                    ),
                )
                // The filter screen reads the shared filterState, so its settings are not reset
                // when this destination leaves composition.
                composable(NavRoutes.FILTER) {
                    FilterScreen(state = filterState, onOpen = openDetail)
                }
                // A missing name becomes an empty string; photo is optional and stays null when
                // absent.
                composable(
                    NavRoutes.ACTOR,
                    listOf(navArgument("name") { type = NavType.StringType },
                        navArgument("photo") { type = NavType.StringType; nullable = true }),
                ) { entry ->
                    ActorScreen(
                        name = entry.arguments?.getString("name") ?: "",
                        photo = entry.arguments?.getString("photo"),
                        onBack = { nav.popBackStack() },
                        onOpen = openDetail,
                    )
                }
                // The key is declared non-nullable, and a missing arguments bundle falls back to
                // an empty string.
                composable(
                    NavRoutes.SHELF,
                    listOf(navArgument("key") { type = NavType.StringType }),
                ) { entry ->
                    ShelfScreen(
                        key = entry.arguments?.getString("key") ?: "",
                        onBack = { nav.popBackStack() },
                        onOpen = openDetail,
                    )
                }
                composable(NavRoutes.SEARCH) {
                    SearchScreen(onOpen = openDetail)
                }
                // The id is an IntType argument. If the arguments bundle is null, the screen gets
                // 0. Choosing a series opens the filter route sorted by SORT_NEWEST with that
                // series set, and choosing an actor goes through NavCallbacks.
                composable(
                    NavRoutes.DETAIL,
                    listOf(navArgument("id") { type = NavType.IntType }),
                ) { entry ->
                    DetailScreen(
                        id = entry.arguments?.getInt("id") ?: 0,
                        onBack = { nav.popBackStack() },
                        onOpen = openDetail,
                        onSeries = { set ->
                            nav.navigate(NavRoutes.filter(SORT_NEWEST, series = set)) {
                                // If the filter destination is already on top of the back stack,
                                // it is reused rather than pushed a second time.
                                launchSingleTop = true
                            }
                        },
                        onActor = NavCallbacks(nav).actorClick,
                    )
                }
                composable(NavRoutes.MINE) {
                    MineScreen(onOpen = openDetail, onBack = { nav.popBackStack() })
                }
                // The account screen's content comes from AppContent.accountDestination.
                composable(NavRoutes.ACCOUNT, content = AppContent.accountDestination)
            }
        }
    }
}
