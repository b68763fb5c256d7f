/*
 * Draws a ten-button rating picker as a composable lambda: a hint line, then scores 1–5 and 6–10
 * in two rows. Each button is built by ScoreButton and is marked selected when it equals myRating.
 * Its click handler comes from ratingClickHandler, tied to the movie and the rateDialog state.
 * Only one button receives rateFocus, so a caller requesting that focus lands on the current
 * rating or on 1.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import az.nurullaev.kino.data.Item

internal class RatingRowContent(
    private val myRating: Int,
    private val rateFocus: FocusRequester,
    private val movie: Item,
    private val rateDialog: MutableState<Boolean>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                "От 1 до 10, как на Кинопоиске.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelMedium,
            )
            Spacer(Modifier.height(12.dp))
            // The current rating gets initial focus; without a valid rating the first button does.
            val defaultFocus = if (myRating in 1..10) myRating else 1
            // The two fixed ranges split the ten scores into rows of five.
            listOf(1..5, 6..10).forEach { rowRange ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    rowRange.forEach { score ->
                        val focusForThis = if (score == defaultFocus) rateFocus else null
                        val selected = score == myRating
                        // Keying remember on these values keeps the same handler across
                        // recompositions. A new handler is built only when the movie, score or
                        // dialog state object changes.
                        val onClick = remember(movie, score, rateDialog) {
                            ratingClickHandler(score, rateDialog, movie)
                        }
                        ScoreButton(
                            score,
                            selected,
                            focusForThis,
                            onClick,
                        )
                    }
                }
                // The spacer follows every row, including the second, so it also adds space under
                // the last row.
                Spacer(Modifier.height(6.dp))
            }
        }
    }
}
