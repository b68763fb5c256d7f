/*
 * Reruns RatingChip with the captured label and rating under the given Composer, passing changed
 * with bit 0 set through updateChangedFlags. The file-wide suppression permits that call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class RatingChipRestartLambda(
    private val label: String,
    private val rating: Double,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, int: Int) =
        invokeComposable({ RatingChip(label, rating) }, composer, updateChangedFlags(changed or 0b1))
}
