package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * The text is white when selected, otherwise the theme's onSurface. The value is shown as a plain
 * integer, for example 7 as "7".
 */
internal class ScoreButtonContent(private val value: Int, private val selected: Boolean) : Function2<Any?, Any?, Any?> {
    // Button body; invoke runs it through its compiled (Composer, Int) form
    private val content: @Composable () -> Unit = {
        Box(modifier = Modifier,
            contentAlignment = Alignment.Center,
            propagateMinConstraints = false,
            content = {
                Text(text = value.toString(),
                    color = if (selected) Color.White else MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleMedium)
            }
        )
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        // Both casts are unchecked; the wrong argument types throw ClassCastException.
        val composer = p1 as Composer
        // Changed bits equal to 2 mean the inputs are unchanged, so the group may be skipped
        if ((p2 as Int and 3 != 2 || !composer.skipping)) {
            @Suppress("UNCHECKED_CAST")
            (content as (Composer, Int) -> Unit)(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
