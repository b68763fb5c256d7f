/*
 * Emits one focusable dismiss or back button as slot content. kind 0 gives a text button labelled
 * from the share-QR dialog content, and the other kinds give circular icon buttons whose icons
 * come from the actor (1), detail (2), settings (3) or shelf (any other value) content objects.
 * Every branch runs the same skip check first and then emits one button, or nothing when kind is 3
 * and onDismiss is null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Focusable dismiss/back button content; [kind] selects the screen it belongs to. */
class DismissButtonSlot(
    @JvmField val onDismiss: (() -> Unit)?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerObj: Any?, flags: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerObj as ComposerImpl
                // Only the low two bits of flags are read. When they equal 2 and the composer is
                // skipping, nothing is emitted. For example, flags 6 gives 6 and 3 = 2 and may
                // skip, while flags 3 gives 3 and always emits.
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // Kind 0 alone uses a rounded rectangle with 12.dp corners. The other kinds pass
                // CircleShape, and every branch passes the same 1.04f to tvFocus.
                val modifier = Modifier.tvFocus(RoundedCornerShape(12.dp), 1.04f)
                // onDismiss!! requires a non-null callback for kinds 0, 1, 2 and the else branch.
                // A null value throws NullPointerException during composition.
                invokeComposable({ TextButton(onDismiss!!, modifier) { slot(ShareQrDialogFixedContent.closeLabel)() } }, composer, 0)
                return Unit
            }
            1 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val modifier = Modifier.tvFocus(CircleShape, 1.04f)
                invokeComposable({ IconButton(onDismiss!!, modifier, content = ActorScreenFixedContent.backIcon as @Composable () -> Unit) }, composer, 0)
                return Unit
            }
            2 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val modifier = Modifier.tvFocus(CircleShape, 1.04f)
                invokeComposable({ IconButton(onDismiss!!, modifier, content = DetailScreenFixedContent.backIcon as @Composable () -> Unit) }, composer, 0)
                return Unit
            }
            3 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // Kind 3 copies onDismiss to a local so the null check smart-casts. With a null
                // callback it emits no button at all.
                val function = onDismiss
                if (function != null) {
                    invokeComposable({ IconButton(function, Modifier.tvFocus(CircleShape, 1.04f), content = SettingsScreenFixedContent.backIcon as @Composable () -> Unit) }, composer, 0)
                }
                return Unit
            }
            else -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val modifier = Modifier.tvFocus(CircleShape, 1.04f)
                invokeComposable({ IconButton(onDismiss!!, modifier, content = ShelfScreenFixedContent.backIcon as @Composable () -> Unit) }, composer, 0)
                return Unit
            }
        }
    }
}
