/*
 * Adds rating chips to a flow row: one each for the two external scores when present, then the
 * user's own rating chip, which opens the rating dialog.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import az.nurullaev.kino.data.Item

@Composable
@OptIn(ExperimentalLayoutApi::class)
internal fun FlowRowScope.DetailScreenFlowRowChips(
    movie: Item,
    rateDialogState: MutableState<Boolean>,
    myRating: Int
) {
    // takeIf drops zero and negative scores, so a null or 0.0 rating adds no chip.
    movie.ratingKp?.takeIf { it > 0.0 }?.let { kp -> RatingChip("КП", kp) }
    movie.ratingImdb?.takeIf { it > 0.0 }?.let { imdb -> RatingChip("IMDb", imdb) }
    val rateClick = remember(rateDialogState) { { rateDialogState.value = true } }
    // Always shown, even when myRating is 0, because this chip is the entry point to the rating
    // dialog.
    MyRatingChip(myRating, rateClick)
}
