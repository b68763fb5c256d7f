@file:Suppress("UNCHECKED_CAST")

package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp

/** A filter option chip (FilterScreen), focusable on TV like ChipGroupContent's chips. */
@Composable
fun MetaChip(label: String, selected: Boolean, onClick: () -> Unit) {
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = { Text(label) },
        modifier = Modifier.tvFocus(RoundedCornerShape(8.dp), 1.06f),
    )
}

/**
 * A small fact (year, country, quality...) on the card background.
 */
@Composable
fun InfoChip(text: String) {
    Surface(shape = RoundedCornerShape(8.dp), color = Surface2) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/** A site rating: the value and its source ("КП", "IMDb"); body in [RatingChipContent]. */
@Composable
fun RatingChip(label: String, value: Double) {
    Surface(
        shape = RoundedCornerShape(8.dp),
        color = Surface2,
        content = rememberComposableLambda(0x52c1a7, true, RatingChipContent(value, label)) as @Composable () -> Unit,
    )
}

/** The user's own score, or the prompt to rate; body in [MyRatingChipContent]. */
@Composable
fun MyRatingChip(rating: Int, onClick: () -> Unit) {
    Surface(
        onClick = onClick,
        modifier = Modifier.tvFocus(RoundedCornerShape(8.dp), 1.06f),
        shape = RoundedCornerShape(8.dp),
        color = Surface2,
        content = rememberComposableLambda(0x52c1a8, true, MyRatingChipContent(rating)) as @Composable () -> Unit,
    )
}

/** One score of the 1..10 rating dialog, filled with Accent when chosen; body in [ScoreButtonContent]. */
@Composable
fun ScoreButton(score: Int, selected: Boolean, focusRequester: FocusRequester?, onClick: () -> Unit) {
    val shape = RoundedCornerShape(10.dp)
    Surface(
        onClick = onClick,
        modifier = Modifier
            .size(44.dp)
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .tvFocus(shape, 1.1f),
        shape = shape,
        color = if (selected) Accent else Surface2,
        content = rememberComposableLambda(0x52c1a9, true, ScoreButtonContent(score, selected)) as @Composable () -> Unit,
    )
}
