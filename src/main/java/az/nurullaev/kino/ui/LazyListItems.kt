/*
 * Row builders for lazy lists: each holds a list and, for a given index, emits the composable for
 * that element. One builds a selectable category chip and the other a history row. The index must
 * lie within the held list, because both look it up directly with no bounds check.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import az.nurullaev.kino.data.Category
import az.nurullaev.kino.data.WatchEntry

internal class CategoryChipItem(val categories: List<Category>, private val state: HomeState) {
    @Composable
    operator fun invoke(index: Int) {
            val category = categories[index]
            // Selection is worked out again from state.category each time this composes, rather
            // than stored in the chip.
            val selected = state.category == category.id
            FilterChip(
                onClick = { state.changeCategory(category.id) },
                label = {
                    Text(
                        category.name,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                },
                selected = selected,
                modifier = Modifier.tvFocus(shape = RoundedCornerShape(8.dp), scale = 1.06f),
            )
    }
}

internal class HistoryRowItem(private val entries: List<WatchEntry>, private val onOpen: (Int?) -> Unit) {
    @Composable
    operator fun invoke(index: Int) {
            // The open callback is passed to the row unchanged.
            HistoryRow(entries[index], onOpen)
    }
}
