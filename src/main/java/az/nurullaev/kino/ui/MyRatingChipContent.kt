/*
 * Draws a small rating chip as a Compose lambda object: a positive score shows the number, a 5dp
 * gap and a fixed label, while zero or below shows one prompt text in Accent. The class implements
 * Function2, so it can be called with the (Composer, Int) pair that compiled composable lambdas
 * take. invoke casts those two arguments, then either runs the stored content lambda or skips the
 * group. The score is fixed at construction.
 */
package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class MyRatingChipContent(private val score: Int) : Function2<Any?, Any?, Any?> {
    // Chip body; invoke runs it through its compiled (Composer, Int) form
    private val content: @Composable () -> Unit = {
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            content = {
                if (score > 0) {
                    // Only reached when score is above 0. For example, score 7 renders "7" then
                    // the label, and softWrap off with maxLines 1 keeps the chip one line tall.
                    Text(text = score.toString(),
                        color = Color.White,
                        softWrap = false,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelLarge)
                    Spacer(modifier = Modifier.width(5.dp))
                    Text(text = "моя",
                        color = Color(3439329279L),
                        softWrap = false,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium)
                } else {
                    // Score 0 or any negative value lands here, so only the prompt is shown and no
                    // number appears.
                    Text(text = "Оценить",
                        color = Accent,
                        softWrap = false,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelMedium)
                }
            }
        )
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        // Throws ClassCastException if the first argument is not a Composer, and likewise below if
        // the second is not an Int.
        val composer = p1 as Composer
        // Changed bits equal to 2 mean the inputs are unchanged, so the group may be skipped
        if ((p2 as Int and 3 != 2 || !composer.skipping)) {
            // Passing 0 as the changed flags gives the content lambda no change information about
            // its caller.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        } else {
            // Skipping keeps the content this group emitted in the previous composition.
            composer.skipToGroupEnd()
        }
        // The Any return type comes from Function2, so Unit is returned on both branches.
        return Unit
    }
}
