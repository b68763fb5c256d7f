/*
 * Shows a reset button in the rating dialog only when a rating exists. Clicking it sends a rating
 * of 0 to Store and then closes the dialog.
 */
package az.nurullaev.kino.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.Store

@Composable
internal fun DetailScreenResetRatingButton(
    myRating: Int,
    movie: Item,
    rateDialogState: MutableState<Boolean>
) {
    // A rating of 0 or below means nothing to reset, so no button is composed.
    if (myRating > 0) {
        TextButton(
            onClick = remember(movie, rateDialogState) { {
                Store.rate(movie, 0)
                rateDialogState.value = false
            } },
            content = { Text("Сбросить") }
        )
    }
}
