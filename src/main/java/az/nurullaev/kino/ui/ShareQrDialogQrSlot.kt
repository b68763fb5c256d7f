package az.nurullaev.kino.ui

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import coil.util._FileSystems

/** Dialog body: a hint, the QR code for [link] (smaller on TV) and the link itself. */
class ShareQrDialogQrSlot(
    @JvmField val link: String,
    @JvmField val isTv: Boolean,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerObj: Any?, flags: Any?): Any? {
        val composer = composerObj as ComposerImpl
        if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        val companion = Modifier.Companion
        val element = SizeKt.FillWholeMaxWidth
        val horizontal = Alignment.CenterHorizontally
        // The hint, the QR code and the link are centred, with 10 between each pair.
        val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy_0680j_4(10f), horizontal, composer, 54)
        val compoundKeyHash = composer.compoundKeyHash
        val currentCompositionLocalScope = composer.currentCompositionLocalScope()
        val modifierMaterialize = Actual_jvmKt.materializeModifier(composer, element)
        val constructor = ComposeUiNode.Constructor
        // The node opened here must be closed by end(true) after the last child. The three
        // children are emitted in this order, top to bottom.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        AnchoredGroupPath.set_impl(composer, columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
        AnchoredGroupPath.set_impl(composer, currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
        }
        AnchoredGroupPath.set_impl(composer, modifierMaterialize, ComposeUiNode.SetModifier)
        TextKt.Text__4IGK_g("Наведите камеру телефона на код — ссылка откроется на нём", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
        // The code is 190 square on TV and 230 square otherwise.
        val modifierSize = SizeKt.size_3ABfNKs(companion, if (isTv) 190f else 230f)
        val str = link
        _FileSystems.QrCode(str, modifierSize, composer, 0)
        val labelSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall
        // The string encoded in the QR code is also printed below it, in small onSurfaceVariant
        // text.
        TextKt.Text__4IGK_g(str, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelSmall, composer, 0, 0, 65530)
        composer.end(true)
        return Unit
    }
}
