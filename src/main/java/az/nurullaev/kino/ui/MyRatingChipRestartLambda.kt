/*
 * Reruns MyRatingChip with the captured rating and onClick under the given Composer, passing
 * changed with bit 0 set through updateChangedFlags. Note that the constructor takes changed
 * before onClick.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class MyRatingChipRestartLambda(
    private val rating: Int,
    private val changed: Int,
    private val onClick: () -> Unit,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, int: Int) =
        invokeComposable({ MyRatingChip(rating, onClick) }, composer, updateChangedFlags(changed or 0b1))
}
