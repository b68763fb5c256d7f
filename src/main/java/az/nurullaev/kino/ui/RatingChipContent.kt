/*
 * Draws a read-only rating chip: the value to one decimal place, a 5dp gap, then the source text.
 * The class is a Function2 called with a Composer and changed flags. invoke either runs the stored
 * content lambda or skips the group when the flags report no change and the composer is skipping.
 * Value and source are fixed for each instance.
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

/**
 * The "%.1f" format rounds and follows the default locale, so 8.46 shows as "8.5", or "8,5" under
 * a comma-decimal locale.
 */
internal class RatingChipContent(private val value: Double, private val source: String) : Function2<Any?, Any?, Any?> {
    // Chip body; invoke runs it through its compiled (Composer, Int) form
    private val content: @Composable () -> Unit = {
        Row(modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            content = {
                Text(
                    text = "%.1f".format(value),
                    color = Color.White,
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelLarge)
                Spacer(modifier = Modifier.width(5.dp))
                Text(text = source,
                    color = Color(3439329279L),
                    softWrap = false,
                    maxLines = 1,
                    style = MaterialTheme.typography.labelMedium)
            }
        )
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        // Casting fails with ClassCastException for a non-Composer first argument or a non-Int
        // second argument.
        val composer = p1 as Composer
        // Changed bits equal to 2 mean the inputs are unchanged, so the group may be skipped
        if ((p2 as Int and 3 != 2 || !composer.skipping)) {
            // The content is called with changed flags 0, so it receives no change information
            // from this wrapper.
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        } else {
            // The chip's earlier output stays in place when the group is skipped.
            composer.skipToGroupEnd()
        }
        // Both paths return Unit to satisfy the Function2 return type.
        return Unit
    }
}
