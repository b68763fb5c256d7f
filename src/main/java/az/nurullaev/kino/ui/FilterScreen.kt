/*
 * Builds a Compose filter form over a FilterState, keeps a live count of matches, and shows a
 * paged grid of results. FilterScreen reads the state fields and rebuilds a FilterQuery on each
 * composition. Year bounds equal to the available range and ratings under 0.1 are dropped from
 * that query, and the count restarts whenever the query changes. Pressing the show button stores
 * the query in state.applied, which switches FilterScreen to FilterResults; clearing applied
 * brings the form back. FilterResults pages through Api.filter with a Pager: it loads the first
 * page, loads more as the grid nears its end, and retries on request.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.RangeSlider
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import az.nurullaev.kino.AppActions
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.ENavType
import az.nurullaev.kino.data.FilterQuery
import az.nurullaev.kino.data.SortMode
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlin.math.roundToInt

/**
 * Number of options a collapsed ChipGroup draws; the rest are drawn only while its expanded state
 * is true.
 */
internal const val MAX_VISIBLE_CHIPS = 12

/**
 * Saves through FilterStateSaving: both queries as JSON text, with an empty string standing for
 * "no applied query", then the year range, the rating and yearsTouched. Restore starts from a fresh
 * FilterState and sets each of them back.
 */
val FilterStateSaver = listSaver<FilterState, Any>(
    save = { FilterStateSaving.save(this, it) },
    restore = {
        FilterState().apply {
            // The query entry is decoded unconditionally, so slot 0 must always hold FilterQuery
            // JSON.
            query = Json.decodeFromString(it[0] as String)
            // An empty string becomes null before decoding, so only a non-empty entry is parsed as
            // the applied query.
            applied = (it[1] as String).ifEmpty { null }?.let { s -> Json.decodeFromString<FilterQuery>(s) }
            // Lists shorter than six entries restore only the two queries; the years, rating and
            // yearsTouched keep the values a fresh FilterState starts with.
            if (it.size >= 6) {
                yearFrom = it[2] as Float
                yearTo = it[3] as Float
                rating = it[4] as Float
                yearsTouched = it[5] as Boolean
            }
        }
    }
)

/**
 * A click removes the option when it is selected and appends it otherwise, then hands the new list
 * to onChange; e.g. selected [A, B] with B clicked gives [A], and with C clicked gives [A, B, C].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ChipGroup(
    title: String,
    options: List<String>,
    selected: List<String>,
    onChange: (List<String>) -> Unit
) {
    // Kept as a state object so the same state can be handed to ChipGroupContent; it starts
    // collapsed and is remembered, not saved.
    val expandedState = remember { mutableStateOf(false) }
    var expanded by expandedState
    // collapsed groups only show the first options
    val visible = if (expanded) options else options.take(MAX_VISIBLE_CHIPS)

    Spacer(Modifier.height(16.dp))
    Text(title, style = MaterialTheme.typography.titleSmall)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The full options list goes in beside the visible slice; collapsing never changes
        // selected, so hidden options can stay selected.
        ChipGroupContent(visible, options, selected, onToggle = { option ->
            onChange(if (option in selected) selected - option else selected + option)
        }, expandedState)
    }
}

/**
 * The count and the show button both use the derived query, not state.query itself.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalMaterial3Api::class)
@Composable
fun FilterScreen(
    state: FilterState,
    onOpen: (Int) -> Unit
) {
    // While meta is null, the year bounds fall back to 1910 and 2026 and the three chip groups get
    // empty option lists.
    val meta = rememberMeta()

    // Returns early so the results replace the whole form; onBack clears applied and brings the
    // form back with its fields unchanged.
    if (state.applied != null) {
        FilterResults(
            query = state.applied!!,
            onOpen = onOpen,
            onBack = { state.applied = null }
        )
        return
    }

    val yMin = meta?.yearMin ?: 1910
    val yMax = meta?.yearMax ?: 2026
    val minYear = yMin.toFloat()
    val maxYear = yMax.toFloat()

    // until the user touches the year controls the whole available range is used
    val range = if (state.yearsTouched) {
        // The end is coerced into start..max so the range never runs backwards; with bounds
        // 1910..2026, yearFrom 2030 and yearTo 1990 give 2026..2026.
        state.yearFrom.coerceIn(minYear, maxYear)..state.yearTo.coerceIn(state.yearFrom.coerceIn(minYear, maxYear), maxYear)
    } else {
        minYear..maxYear
    }

    // bounds equal to the available range and a near-zero rating are left out of the query
    val rating = state.rating.toDouble()
    // With bounds 1910..2026, a range of 1995.4..2026 and a rating of 0.05 give yearFrom 1995,
    // yearTo null and ratingMin null.
    val query = state.query.copy(
        yearFrom = range.start.roundToInt().takeIf { it > yMin },
        yearTo = range.endInclusive.roundToInt().takeIf { it < yMax },
        ratingMin = rating.takeIf { it >= 0.1 }
    )

    // countFilterResults fills these states; totalFound stays null until a count arrives, and the
    // show button reads both.
    val totalFoundState = remember { mutableStateOf<Int?>(null) }
    val countLoadingState = remember { mutableStateOf(false) }
    var totalFound by totalFoundState
    var countLoading by countLoadingState

    // Keys compare by equals, so any change to the derived query cancels the running count and
    // starts a new one, while an equal query does not restart it.
    LaunchedEffect(query) {
        countFilterResults(countLoadingState, query, totalFoundState)
    }

    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(12.dp)
        ) {
            Text("Фильтр", style = MaterialTheme.typography.titleLarge)
            Spacer(Modifier.height(12.dp))

            Text("Раздел", style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // Removing the only selected type gives an empty collection, which ifEmpty swaps
                // back for the current one, so the last selected type cannot be cleared.
                ENavType.entries.forEach { type ->
                    FilterChip(
                        selected = type in state.query.entityTypes,
                        onClick = {
                            val next = if (type in state.query.entityTypes)
                                state.query.entityTypes - type
                            else
                                state.query.entityTypes + type
                            state.query = state.query.copy(entityTypes = next.ifEmpty { state.query.entityTypes })
                        },
                        label = { Text(type.ruName) }
                    )
                }
            }

            // Each group writes its new list into state.query, which changes the derived query and
            // restarts the count.
            ChipGroup("Жанр", meta?.genres?.map { it.name } ?: emptyList(), state.query.genres) {
                state.query = state.query.copy(genres = it)
            }
            ChipGroup("Страна", meta?.countries?.map { it.name } ?: emptyList(), state.query.countries) {
                state.query = state.query.copy(countries = it)
            }
            ChipGroup("Озвучка", meta?.translators?.map { it.name } ?: emptyList(), state.query.translators) {
                state.query = state.query.copy(translators = it)
            }

            Spacer(Modifier.height(16.dp))
            // Shows the effective range, rounded to whole years, so untouched controls display the
            // full available span.
            val title = buildString {
                append("Год: ")
                append(range.start.roundToInt()); append(" — ")
                append(range.endInclusive.roundToInt())
            }
            Text(title, style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                YearChipsContent(yMin, yMax, range, state, minYear, maxYear)
            }
            // The first drag sets yearsTouched, after which the stored years drive the range;
            // values are rounded to whole years, e.g. 1999.6 becomes 2000.
            RangeSlider(
                value = range,
                onValueChange = { r ->
                    state.yearsTouched = true
                    state.yearFrom = r.start.roundToInt().toFloat().coerceIn(minYear, maxYear)
                    state.yearTo = r.endInclusive.roundToInt().toFloat().coerceIn(minYear, maxYear)
                },
                valueRange = minYear..maxYear
            )

            // Ratings under 0.1 read as any, the same threshold below which ratingMin is left out;
            // "%.1f" uses the default locale's decimal separator.
            Text(
                if (state.rating < 0.1f) "Рейтинг КП: любой"
                else "Рейтинг КП: от " + "%.1f".format(state.rating),
                style = MaterialTheme.typography.titleSmall
            )
            Slider(
                value = state.rating,
                onValueChange = { state.rating = it },
                valueRange = 0f..9f
            )

            Spacer(Modifier.height(8.dp))
            Text("Сортировка", style = MaterialTheme.typography.titleSmall)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                // A chip is selected when its key equals query.sort, so a sort value that matches
                // no mode leaves no chip highlighted.
                SortMode.entries.forEach { mode ->
                    MetaChip(mode.label, state.query.sort == mode.key) { state.query = state.query.copy(sort = mode.key) }
                }
            }

            // Leaves room so the last controls can scroll clear of the bottom bar, which the Box
            // draws over the column.
            Spacer(Modifier.height(96.dp))
        }

        Surface(
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth(),
            color = Surface1,
            tonalElevation = 6.dp
        ) {
            Row(
                Modifier
                    .navigationBarsPadding()
                    .padding(horizontal = 12.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Resets the query, the years-touched flag and the rating; the stored years stay
                // but go unused until the year controls are touched again.
                OutlinedButton(
                    onClick = AppActions.resetFilter(state) { state.query = it },
                    modifier = Modifier.weight(1f)
                ) { Text("Сброс") }
                // Disabled while a count loads; the click stores the derived query, with its
                // default bounds already dropped, so the next composition switches to
                // FilterResults.
                Button(
                    enabled = !countLoading,
                    onClick = { state.applied = query },
                    modifier = Modifier.weight(1f)
                ) {
                    if (countLoading) {
                        CircularProgressIndicator(strokeWidth = 2.dp, modifier = Modifier.size(18.dp))
                    } else {
                        val n = totalFound
                        // An unknown count or a count of zero shows the bare label.
                        Text(if (n != null && n > 0) "Показать ($n)" else "Показать")
                    }
                }
            }
        }
    }
}

@Composable
fun FilterResults(
    query: FilterQuery,
    onOpen: (Int) -> Unit,
    onBack: () -> Unit
) {
    // A new Pager is made only when the query changes, and reloadKey is keyed on the pager, so a
    // new query resets both.
    val pager = remember(query) {
        Pager { page -> Api.filter(query, page) }
    }
    val grid = rememberLazyGridState()
    val nearEnd = grid.isNearEnd()
    // bumped from the grid to reload after a failed page
    val reloadKey = remember(pager) { mutableIntStateOf(0) }

    // Loads the first page once for each pager.
    LaunchedEffect(pager) {
        pager.loadMore()
    }

    // Relaunches each time nearEnd flips, and only the change to true asks for more, so staying
    // near the end does not repeat the call.
    LaunchedEffect(nearEnd) {
        if (nearEnd) pager.loadMore()
    }

    // Starting from 0 keeps the first composition from retrying; each press of the retry button
    // raises the key and relaunches this effect.
    LaunchedEffect(reloadKey.intValue) {
        if (reloadKey.intValue > 0) pager.retry()
    }

    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, end = 12.dp, top = 8.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            TextButton(
                onClick = onBack,
                modifier = Modifier.tvFocus(RoundedCornerShape(8.dp), 1.04f)
            ) { Text("← Фильтры") }
            Spacer(Modifier.weight(1f))
        }

        // Columns adapt to posterWidth(), so the grid fits as many as the width allows.
        LazyVerticalGrid(
            columns = GridCells.Adaptive(posterWidth()),
            state = grid
        ) {
            items(pager.items) { meta ->
                PosterCard(meta, onClick = { onOpen(meta.id) })
            }
            // The retry cell sits after the loaded items and appears only while pager.failed is
            // set.
            if (pager.failed) {
                item {
                    TextButton(onClick = { reloadKey.intValue++ }) { Text("Повторить") }
                }
            }
        }
    }
}

/**
 * "← Фильтры" as a class: back to the form, keeping
 * the edited filters.
 */
class FilterResultsBack(private val state: FilterState) : () -> Unit {
    /**
     * Does the same as the onBack lambda that FilterScreen passes to FilterResults: clearing
     * applied makes FilterScreen show the form on its next composition.
     */
    override fun invoke() {
        state.applied = null
    }
}
