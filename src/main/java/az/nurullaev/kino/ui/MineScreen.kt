package az.nurullaev.kino.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier

import az.nurullaev.kino.data.Store

/**
 * "Моё" (route mine): the tabs История and Избранное over the matching Store list, newest first.
 * The lists follow Store as it changes; deleted entries stay hidden. A row opens its detail page.
 */
@Composable
fun MineScreen(onOpen: (Int) -> Unit, onBack: () -> Unit) {
    val tab = rememberSaveable { mutableIntStateOf(0) }
    val open = remember(onOpen) { { id: Int? -> if (id != null) onOpen(id) } }
    // Reading the Store states here recomposes the screen on every change of the list shown.
    val entries = if (tab.intValue == 0) Store.history() else Store.favourites()
    BackHandler(onBack = onBack)
    Column(modifier = Modifier.fillMaxSize()) {
        TabRow(selectedTabIndex = tab.intValue, containerColor = Bg) {
            remember(tab) {
                MineTabs(
                    tab,
                    MineScreenFixedContent.historyTabLabel as @Composable () -> Unit,
                    MineScreenFixedContent.favouritesTabLabel as @Composable () -> Unit,
                )
            }()
        }
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            HomeScreenLambda2(ArrayList(entries), 3, open).invoke(this)
        }
    }
}
