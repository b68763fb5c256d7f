/*
 * Shows one home shelf in full: the shelf is found by key, a Pager loads its pages, and the screen
 * draws a top bar over a grid of items with a StateBox footer. Four LaunchedEffects drive the
 * work, each restarting when its key changes. One calls shelfScreenBack when no shelf matches, one
 * calls shelfScreenLoadNext for each new pager, and the other two follow the near-end flag and the
 * retry counter. The footer's retry button and the last effect share that counter, so a tap raises
 * it and reruns the effect.
 */
@file:Suppress("UNCHECKED_CAST")

package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

import az.nurullaev.kino.ShelfGridItem
import az.nurullaev.kino.data.ListResponse

/** Fixed content of the shelf screen: the back arrow. */
object ShelfScreenFixedContent {
    @JvmField
    val backIcon: ComposableLambda = composableLambdaInstance(
        -1450112358,
        false,
        FixedContentBody.shelfBackIcon
    )
}

/** Every shelf the home screen shows, novelty first; the shelf screen finds its shelf here by key. */
internal val allShelves: List<Shelf> get() = listOf(noveltyShelf) + shelves

/**
 * "Показать все" of one home shelf (route shelf/{key}): the shelf's title, back, and every page of
 * the shelf in a grid with its state footer. A key no shelf has goes straight back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ShelfScreen(key: String, onBack: () -> Unit, onOpen: (Int) -> Unit) {
    // Remembered per key because allShelves builds a new list on every read; an unknown key gives
    // null, and if two shelves share a key the first one wins.
    val shelf = remember(key) { allShelves.firstOrNull { it.key == key } }
    val title = shelf?.title.orEmpty()
    // Keyed the same as shelf, so the pager's loader and the shelf it captured change together;
    // with no shelf, every page request returns an error response instead of loading.
    val pager = remember(key) {
        Pager { page: Int, _: Boolean ->
            if (shelf == null) ListResponse(error = "Полка не найдена") else loadShelfPage(shelf, page)
        }
    }
    val grid = rememberLazyGridState()
    val nearEnd = isNearEnd(grid)
    // Remembered per pager, so a new key starts a fresh counter at 0.
    val retry = remember(pager) { mutableIntStateOf(0) }
    LaunchedEffect(shelf) {
        if (shelf == null) shelfScreenBack(onBack)
    }
    LaunchedEffect(pager) {
        shelfScreenLoadNext(pager)
    }
    LaunchedEffect(nearEnd) {
        shelfScreenLoadNextIfNearEnd(nearEnd, pager)
    }
    // Runs on the first composition too, with the counter at 0, and again each time the footer
    // raises it.
    LaunchedEffect(retry.intValue) {
        shelfScreenRetryLoadNext(pager, retry)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(
            title = { if (shelf != null) remember(shelf) { ShelfTitle(shelf) }() },
            navigationIcon = {
                IconButton(
                    onClick = onBack,
                    modifier = Modifier.tvFocus(CircleShape, 1.04f),
                    content = ShelfScreenFixedContent.backIcon as @Composable () -> Unit,
                )
            },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Bg),
        )
        // With posterWidth() at 120.dp on a 400.dp-wide grid, the 16.dp of side padding leaves
        // 384.dp, and (384 + 8) / (120 + 8) gives 3 columns of at least 120.dp each.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(posterWidth()),
            modifier = Modifier.fillMaxSize(),
            state = grid,
            contentPadding = PaddingValues(8.dp, 4.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items(pager.items.size, key = PagerItemKey(pager)) { index ->
                ShelfGridItem(this, index, pager, onOpen, title)
            }
            // Spanning maxLineSpan puts the footer on its own full row below the items, whatever
            // the column count.
            item(span = { GridItemSpan(maxLineSpan) }) {
                StateBox(pager.loading, pager.error, pager.isEmptyResult, remember(retry) { { retry.intValue += 1 } })
            }
        }
    }
}
