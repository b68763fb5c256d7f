/*
 * Builds the home screen: a sort menu, a row of category chips, and one lazy grid that holds a
 * continue-watching row, a set of shelves and an endless paged list of movies. The paged list
 * comes from a Pager that is cached on HomeState under a (category, sort) key and rebuilt when
 * either value changes. Shelf results go into HomeState.shelfData and are fetched only for missing
 * keys whenever shelfTick changes. Pull-to-refresh, where offered, clears that data and bumps the
 * ticks so shelves, history and the pager all reload together.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Sort
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.Movie
import az.nurullaev.kino.data.Store

import java.util.Calendar

import kotlinx.coroutines.launch

/**
 * Read once, when the top-level properties are initialized, so the year-filtered shelf keeps this
 * value for the life of the process.
 */
val thisYear = Calendar.getInstance().get(Calendar.YEAR)
/**
 * Each shelf has a key, a visible title and a loader that takes a page number; the key indexes
 * HomeState.shelfData and is what onShelf receives.
 */
val shelves = listOf(
    Shelf("4k", "В 4K") { page -> Api.movies(page = page, qualities = listOf("2160p", "2K", "HDRip")) },
    Shelf("top2026", "Топ 2026") { page -> Api.movies(page = page, minRating = 4.0, minYear = thisYear) },
    Shelf("high", "Высокий рейтинг") { page -> Api.movies(page = page, minRating = 6.5, minYear = 1970) },
    Shelf("series", "Сериалы") { page -> Api.movies(page = page, paths = listOf("/series", "/cartoon series")) },
    Shelf("cartoons", "Мультфильмы") { page -> Api.movies(page = page, paths = listOf("/cartoons"), minRating = 6.0) },
)
/**
 * Kept out of the shelves list and prepended wherever shelves are walked, so it is always fetched
 * and shown first.
 */
val noveltyShelf = Shelf("new", "Новинки") { page -> Api.movies(page = page, sort = "date") }
/**
 * Pairs an API sort value with its menu label; only "date" lets the shelves appear.
 */
val sorts = listOf(
    "date" to "Новинки",
    "rating" to "По рейтингу",
    "year" to "По году",
)

/**
 * Pager and shelf data live on the passed HomeState, so the same state object keeps them across
 * recompositions, while the menu flag and the refresh flag are remembered locally.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(
    state: HomeState,
    onOpen: (Int) -> Unit,
    onShelf: (String) -> Unit,
) {
    val meta = rememberMeta()
    val isTv = isTv(LocalContext.current)
    var showSortMenu by remember { mutableStateOf(false) }
    // For example, category 3 with sort "rating" gives (3, "rating"); choosing another chip or
    // sort changes the pair and forces a new pager below.
    val key = state.category to state.sort
    var cachedPager = state.cachedPager
    if (cachedPager == null || state.pagerKey != key) {
        cachedPager = Pager { page -> Api.movies(page = page, category = key.first, sort = key.second) }
        state.cachedPager = cachedPager
        state.pagerKey = key
    }
    // A non-null local, so the effects and lambdas below all use the same pager as this
    // composition.
    val pager = cachedPager

    // Defaults to 0 when no home tick has been recorded.
    val scrollTick = NavSignals.ticks["home"] ?: 0
    val gridState = state.grid
    // Scrolls the grid to the top when the home tick from NavSignals has grown since it was last taken.
    LaunchedEffect(scrollTick) {
        scrollHomeToTop(gridState)
    }

    // Recomputed on each composition; the effect keyed on it runs again when the value flips.
    val atEnd = isNearEnd(gridState)
    // Растёт при каждом возврате на экран, чтобы перечитать историю просмотров.
    val resumeTick = remember { mutableIntStateOf(0) }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on the owner so the observer moves with it, and removed on dispose so it outlives
    // neither the composition nor a replaced owner.
    DisposableEffect(lifecycleOwner) {
        val ob = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                resumeTick.intValue += 1
            }
        }
        lifecycleOwner.lifecycle.addObserver(ob)
        onDispose { lifecycleOwner.lifecycle.removeObserver(ob) }
    }

    // Reread only when the category changes or resumeTick grows, not on every recomposition.
    val history = remember(state.category, resumeTick.intValue) { Store.history() }
    val scope = rememberCoroutineScope()
    var isRefreshing by remember { mutableStateOf(false) }

    val shelfData = state.shelfData
    // Runs the shelves one after another and skips keys already present, so a new tick fetches
    // only what is missing; a failed load leaves its key absent, which keeps its placeholders up
    // until a later tick retries it.
    LaunchedEffect(state.shelfTick) {
        (listOf(noveltyShelf) + shelves).forEach { shelf ->
            if (shelf.key in shelfData) return@forEach
            val fetched = try {
                shelf.load(1)
            } catch (e: Throwable) { null }
            if (fetched != null) shelfData[shelf.key] = fetched
        }
    }

    // Shelves and the continue row show only for the "all" category with sort "date"; picking
    // "rating" hides both and leaves just the paged grid.
    val showShelves = state.category == 0 && state.sort == "date"

    // Keyed on the pager so a new pager starts from 0; the effect then relaunches on the changed
    // value but the > 0 check stops an extra load.
    val retryTick = remember(pager) { mutableIntStateOf(0) }
    // Loads the first page for every newly built pager.
    LaunchedEffect(pager) {
        pager.loadNext()
    }
    // Asks for the next page each time the grid becomes near its end.
    LaunchedEffect(atEnd) {
        if (atEnd) pager.loadNext()
    }
    // Only user retries raise the value above 0, so this loads again only after a tap on the retry
    // button.
    LaunchedEffect(retryTick.intValue) {
        if (retryTick.intValue > 0) pager.loadNext()
    }

    Column(modifier = Modifier.fillMaxSize()) {
        // Zero window insets mean the app bar itself adds no system-bar padding.
        TopAppBar(
            title = HomeScreenFixedContent.logoTitle as @Composable () -> Unit,
            actions = {
                IconButton(onClick = { showSortMenu = true }, content = HomeScreenFixedContent.sortIcon as @Composable () -> Unit)
                DropdownMenu(expanded = showSortMenu, onDismissRequest = { showSortMenu = false }) {
                    // Writing state.sort changes the pager key, so the next composition builds a
                    // new pager and reloads from page 1.
                    sorts.forEach { (value, label) ->
                        DropdownMenuItem(
                            text = { Text(label) },
                            onClick = {
                                state.sort = value
                                showSortMenu = false
                            },
                        )
                    }
                }
            },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Bg),
        )

        // zIndex(1f) draws the chip row above its later siblings in the column.
        LazyRow(
            modifier = Modifier.zIndex(1f).padding(bottom = 2.dp),
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Category 0 stands for all categories; the other chips use the server's category ids.
            item {
                FilterChip(
                    selected = state.category == 0,
                    onClick = { state.category = 0 },
                    label = HomeScreenFixedContent.allCategoriesLabel as @Composable () -> Unit,
                )
            }
            // While meta is null only the "all" chip is shown.
            items(meta?.categories.orEmpty()) { cat ->
                FilterChip(
                    selected = state.category == cat.id,
                    onClick = { state.category = cat.id },
                    label = { Text(cat.name) },
                )
            }
        }

        Spacer(Modifier.height(8.dp))

        // Kept as a lambda so the same grid can be shown with or without the pull-to-refresh
        // wrapper.
        val gridContent: @Composable () -> Unit = {
            LazyVerticalGrid(
                modifier = Modifier.fillMaxSize(),
                state = gridState,
                columns = GridCells.Adaptive(112.dp),
                contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Continue watching comes first, under the same rule as the shelves.
                if (showShelves && history.isNotEmpty()) {
                    // A stable key and a full-line span keep this row as one wide grid item above
                    // the shelves.
                    item(key = "continue", span = { GridItemSpan(maxLineSpan) }) {
                        LazyRow(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            content = remember(history, onOpen) { CastLazyRowContent(history, onOpen, 2) },
                        )
                    }
                }
                // Each shelf takes a whole grid line, in the same order the fetch loop uses.
                if (showShelves) {
                    (listOf(noveltyShelf) + shelves).forEach { shelf ->
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            ShelfRow(
                                title = shelf.title,
                                items = shelfData[shelf.key],
                                onOpen = onOpen,
                                onMore = { onShelf(shelf.key) },
                            )
                        }
                    }
                }

                // The badge check walks the whole history for each card shown.
                items(pager.items) { m ->
                    MovieCard(
                        movie = m,
                        watchedBadge = history.any { it.id == m.id },
                        onClick = { onOpen(m.id) },
                    )
                }

                if (pager.loading) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Box(modifier = Modifier.padding(16.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
                            CircularProgressIndicator(color = Accent)
                        }
                    }
                }
                if (pager.failed) {
                    item(span = { GridItemSpan(maxLineSpan) }) {
                        Box(modifier = Modifier.padding(16.dp).fillMaxWidth(), contentAlignment = Alignment.Center) {
                            // Bumping retryTick triggers the effect that calls pager.loadNext()
                            // again.
                            IconButton(onClick = { retryTick.intValue += 1 }) { Icon(Icons.Rounded.Refresh, "Повторить", tint = Accent) }
                        }
                    }
                }
            }
        }

        // TV gets the bare grid, without pull-to-refresh.
        if (isTv) {
            gridContent()
        } else {
            PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = {
                    isRefreshing = true
                    scope.launch {
                        // Cleared before the tick bump; otherwise the fetch loop would skip every
                        // key it already holds and keep the old shelves.
                        state.shelfData.clear()
                        state.shelfTick += 1
                        resumeTick.intValue += 1
                        pager.refresh()
                        // Reset only after pager.refresh() returns; the shelf refetch runs in its
                        // own effect and does not hold the indicator.
                        isRefreshing = false
                    }
                    Unit
                },
            ) {
                gridContent()
            }
        }
    }
}

/**
 * Draws one titled horizontal shelf: placeholders while items is null, otherwise movie cards
 * followed by a card that calls onMore.
 */
@Composable
fun ShelfRow(
    title: String,
    items: List<Movie>?,
    onOpen: (Int) -> Unit,
    onMore: () -> Unit,
) {
    Column {
        Text(
            text = title,
            modifier = Modifier.padding(start = 4.dp, top = 4.dp, bottom = 8.dp),
            style = MaterialTheme.typography.titleSmall,
        )
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Пока данные не пришли — плейсхолдеры того же размера (контент
            // не прыгает, когда полка догружается с задержкой).
            if (items == null) {
                // Six placeholders of poster width keep the row's height steady until data
                // arrives.
                items(6) {
                    val width = posterWidth()
                    Column(modifier = Modifier.width(width)) {
                        Box(
                            modifier = Modifier
                                .width(width)
                                .aspectRatio(2f / 3f)
                                .clip(RoundedCornerShape(10.dp))
                                .background(Surface2),
                            contentAlignment = Alignment.Center,
                        ) {
                            CircularProgressIndicator(
                                modifier = Modifier.size(18.dp),
                                strokeWidth = 2.dp,
                                color = Accent,
                            )
                        }
                    }
                }
                // Ends the row early so neither movie cards nor the show-all card appear while
                // loading.
                return@LazyRow
            }
            // Keyed by movie id; the same id twice in one list is rejected by Compose lazy lists.
            itemsIndexed(items, key = { _, movie -> movie.id }) { _, movie ->
                MovieCard(movie = movie, onClick = { onOpen(movie.id) })
            }
            // Shown after the cards even when the loaded list is empty, leaving this card alone.
            item { ShowAllCard(onClick = onMore) }
        }
        Spacer(Modifier.height(12.dp))
    }
}

@Composable
fun ShowAllCard(onClick: () -> Unit) {
    // The same poster width as the movie cards, so this card lines up with them in the row.
    val w = posterWidth()
    Column(
        modifier = Modifier
            .width(w)
            .tvFocus(RoundedCornerShape(10.dp), 1.04f)
            .clickable(onClick = onClick),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Height is 3/2 of the width, matching the 2:3 posters; a width of 100.dp gives 150.dp.
        Box(
            modifier = Modifier
                .width(w)
                .height(w * 3 / 2)
                .clip(RoundedCornerShape(10.dp))
                .background(Surface2),
            contentAlignment = Alignment.Center,
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(
                    imageVector = Icons.Rounded.KeyboardArrowRight,
                    contentDescription = null,
                    tint = Accent,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "Показать\nвсе",
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
