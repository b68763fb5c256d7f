package az.nurullaev.kino.ui

import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonKt
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

/** Focusable dismiss/back button content; [kind] selects the screen it belongs to. */
class ShareQrDialogButtonSlot(
    @JvmField val onDismiss: (() -> Unit)?,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerObj: Any?, flags: Any?): Any? {
        when (kind) {
            0 -> {
                val composer = composerObj as ComposerImpl
                // When the low two flag bits equal 2 and the composer may skip, nothing is emitted
                // and the previous output stays. Every kind checks this first.
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // All kinds use the same focus modifier with 1.04f. Only the shape differs:
                // rounded corners for this text button, a circle for the icon buttons.
                val modifier = Modifier.tvFocus(RoundedCornerShapeKt.RoundedCornerShape(), 1.04f)
                // Kinds 0, 1, 2 and 4 require onDismiss; a null value throws here.
                ButtonKt.TextButton(onDismiss!!, modifier, false, null, null, null, null, null, null, `ComposableSingletons$ShareKt`.lambda_1, composer, 805306368, 508)
                return Unit
            }
            1 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val modifier = Modifier.tvFocus(RoundedCornerShapeKt.CircleShape, 1.04f)
                ButtonKt.IconButton(onDismiss!!, modifier, false, null, null, `ComposableSingletons$ActorScreenKt`.lambda_1, composer, 196608)
                return Unit
            }
            2 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val modifier = Modifier.tvFocus(RoundedCornerShapeKt.CircleShape, 1.04f)
                ButtonKt.IconButton(onDismiss!!, modifier, false, null, null, `ComposableSingletons$DetailScreenKt`.lambda_1, composer, 196608)
                return Unit
            }
            3 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // Kind 3 is the only one that accepts a null onDismiss. With null, the slot emits
                // nothing and takes no space.
                val function = onDismiss
                if (function != null) {
                    ButtonKt.IconButton(function, Modifier.tvFocus(RoundedCornerShapeKt.CircleShape, 1.04f), false, null, null, `ComposableSingletons$SettingsScreenKt`.lambda_2, composer, 196608)
                }
                return Unit
            }
            else -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val modifier = Modifier.tvFocus(RoundedCornerShapeKt.CircleShape, 1.04f)
                ButtonKt.IconButton(onDismiss!!, modifier, false, null, null, `ComposableSingletons$ShelfScreenKt`.lambda_1, composer, 196608)
                return Unit
            }
        }
    }
}
