/*
 * Lays out the share dialog body as a full-width column with horizontally centred children. It
 * builds the layout node directly: it opens a reusable node, writes the measure policy,
 * composition locals, key hash and modifier, emits three children, then closes the node. The QR
 * side length depends only on isTv, and link feeds both the QR code and the caption under it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ComposeCompilerApi::class, ExperimentalComposeUiApi::class)

package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.material3.LocalTypography
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ComposeCompilerApi
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp

/** Dialog body: a hint, the QR code for [link] (smaller on TV) and the link itself. */
class ShareQrDialogQrSlot(
    @JvmField val link: String,
    @JvmField val isTv: Boolean,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerObj: Any?, flags: Any?): Any? {
        val composer = composerObj as ComposerImpl
        // Same skip rule as the other slots. When the low two bits of flags are 2 and the composer
        // is skipping, the previous content stays as it was.
        if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return Unit
        }
        val companion = Modifier.Companion
        val element = Modifier.fillMaxWidth()
        val horizontal = Alignment.CenterHorizontally
        // spacedBy(10.dp) puts space only between adjacent children, so the three children get two
        // 10dp gaps, 20dp in total.
        val columnMeasurePolicy = ColumnMeasurePolicy(Arrangement.spacedBy(10.dp), horizontal)
        val compoundKeyHash = composer.compoundKeyHash
        val currentCompositionLocalScope = composer.currentCompositionLocalMap
        val modifierMaterialize = composer.materialize(element)
        val constructor = ComposeUiNode.Constructor
        // The node opened here must be closed by endNode() after the last child. The three
        // children are emitted in this order, top to bottom.
        composer.startReusableNode()
        // createNode runs only when this position is first inserted. Recompositions take the
        // existing node with useNode, so the Updater calls below change that node in place.
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        Updater<ComposeUiNode>(composer).set(columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written into the node only for a new node or when the hash stored in the
        // slot table differs. updateRememberedValue records the new hash for the next comparison.
        if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            composer.updateRememberedValue(compoundKeyHash); composer.apply(compoundKeyHash, setCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(modifierMaterialize, ComposeUiNode.SetModifier)
        invokeComposable({ Text("Наведите камеру телефона на код — ссылка откроется на нём") }, composer, 6)
        // The size modifier starts from the bare companion, not the fillMaxWidth modifier, so only
        // the QR code is 190.dp (TV) or 230.dp square.
        val modifierSize = companion.size(if (isTv) 190.dp else 230.dp)
        invokeComposable({ QrCode(link, modifierSize) }, composer, 0)
        // The caption's style (labelSmall) and colour (onSurfaceVariant) are read from the current
        // theme locals just before the caption is emitted.
        val labelSmall = composer.consume(LocalTypography).labelSmall
        val linkColor = composer.consume(LocalColorScheme).onSurfaceVariant
        invokeComposable({ Text(link, color = linkColor, style = labelSmall) }, composer, 0)
        composer.endNode()
        return Unit
    }
}
