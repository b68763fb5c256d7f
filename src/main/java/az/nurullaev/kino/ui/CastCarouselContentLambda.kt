/*
 * Holds the cast list and click callback so that CastCarousel can be called again with exactly
 * those values.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import az.nurullaev.kino.data.CastMember

// Re-runs CastCarousel with the captured arguments when its scope recomposes.
class CastCarouselContentLambda(
    private val list: List<CastMember>,
    private val onActor: (CastMember) -> Unit,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Bit 0 is ORed into the captured flags before the call, and the flags passed to invoke
        // are not used.
        val changed1 = updateChangedFlags(changed or 1)
        invokeComposable({ CastCarousel(list, onActor) }, composer, changed1)
    }
}
