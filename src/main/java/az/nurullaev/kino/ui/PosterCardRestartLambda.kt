/*
 * Holds the arguments of a PosterCard or ActorAvatar call, so the call can be repeated with
 * exactly those values when its scope recomposes.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import az.nurullaev.kino.data.Item

// Re-runs PosterCard with the captured arguments when its scope recomposes.
class PosterCardRestartLambda(
    private val item: Item,
    private val onClick: () -> Unit,
    private val width: Float,
    private val label: String?,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Bit 0 is ORed into the stored flags, the flags argument of invoke is ignored, and
        // defaults goes through unchanged.
        val changed1 = updateChangedFlags(changed or 1)
        invokeComposable({ if (defaults and 4 != 0) PosterCard(item, onClick, focusKey = label) else PosterCard(item, onClick, Dp(width), label) }, composer, changed1)
    }
}

// Re-runs ActorAvatar with the captured arguments when its scope recomposes.
class ActorAvatarRestartLambda(
    private val name: String,
    private val photo: String,
    private val size: Dp,
    private val modifier: Modifier,
    private val changed: Int,
    private val defaults: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        // Works the same way as PosterCardRestartLambda: size and modifier are reused as captured,
        // so a repeat draws the avatar identically.
        val changed1 = updateChangedFlags(changed or 1)
        invokeComposable({ ActorAvatar(name, photo, size, modifier) }, composer, changed1)
    }
}
