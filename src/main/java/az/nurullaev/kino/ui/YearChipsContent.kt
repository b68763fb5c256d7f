/*
 * Renders five year-range preset chips. A chip is shown as selected when the current range,
 * rounded to whole years, matches its bounds exactly. Clicking a chip writes clamped bounds into
 * state and marks the years as touched.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun FlowRowScope.YearChipsContent(
    yearMin: Int,
    yearMax: Int,
    range: ClosedFloatingPointRange<Float>,
    state: FilterState,
    lo: Float,
    hi: Float,
) {
    // Open-ended presets borrow yearMin or yearMax, so only the full span matches the first chip.
    val presets = listOf(
        "Любой" to (yearMin to yearMax),
        "2020-е" to (2020 to yearMax),
        "2010-е" to (2010 to 2019),
        "2000-е" to (2000 to 2009),
        "до 2000" to (yearMin to 1999),
    )
    // Because both ends are rounded, a range of 2009.6 to 2019.4 still selects the 2010s chip.
    presets.forEach { (label, pair) ->
        val selected = range.start.roundToInt() == pair.first && range.endInclusive.roundToInt() == pair.second
        // yearFrom is clamped first, and yearTo is then clamped from that new yearFrom, so the
        // range cannot invert. For example, with hi 2015 the 2010s preset gives 2010 to 2015.
        FilterChip(
            selected = selected,
            onClick = {
                state.yearFrom = pair.first.toFloat().coerceIn(lo, hi)
                state.yearTo = pair.second.toFloat().coerceIn(state.yearFrom, hi)
                state.yearsTouched = true
            },
            label = { Text(label) },
            modifier = Modifier.tvFocus(RoundedCornerShape(8.dp), 1.06f),
        )
    }
}
