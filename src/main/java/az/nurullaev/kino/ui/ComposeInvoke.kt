package az.nurullaev.kino.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Runs a composable lambda through its compiled (Composer, Int) form, for the classes that hold an
 * explicit composer instead of being called from a composable.
 */
@Suppress("UNCHECKED_CAST")
fun invokeComposable(content: @Composable () -> Unit, composer: Composer, changed: Int) {
    (content as (Composer, Int) -> Unit)(composer, changed)
}
