/*
 * Renders one text value as slot content, with kind choosing the presentation. Kinds 0, 6, 7 and 8
 * give a plain Text, kind 1 a single ellipsised line, kinds 2 and 3 small padded labels in theme
 * colours, and kind 4 a row of play icon, text and trailing arrow. Kind 5 gives a plain Text, and
 * any other kind gives a full-width column that shows the text or a prompt when it is blank. Kinds
 * 2 and 5 upper-case the first character before display. Kind 4 and the fallback build their
 * layout node directly, so each startReusableNode must stay paired with endNode around its
 * children.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ComposeCompilerApi::class, ExperimentalComposeUiApi::class)

package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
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
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import java.util.Locale

/** Text content built from [text]; [kind] selects the layout. */
class TextSlot(
    @JvmField val text: String,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * Only kind selects the branch. Each branch runs the same skip check and then emits one
     * top-level Text or layout node before returning Unit.
     */
    override fun invoke(composerObj: Any?, flags: Any?): Any? {
        // Capitalising reassigns this local copy, never text. Each invoke starts again from the
        // unchanged text.
        var name = text
        when (kind) {
            0 -> {
                val composer = composerObj as ComposerImpl
                // Skip rule: when flags and 3 equals 2 and the composer is skipping, the group is
                // left as it was. For example, flags 2 may skip, while flags 1 gives 1 and always
                // emits.
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                invokeComposable({ Text(name) }, composer, 0)
                return Unit
            }
            1 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // softWrap false with maxLines 1 keeps the text on one line. A title wider than
                // the available space is cut and ends in an ellipsis.
                invokeComposable({ Text(name, overflow = TextOverflow.Ellipsis, softWrap = false, maxLines = 1) }, composer, 0)
                return Unit
            }
            2 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // The length check guards name[0], which would throw on an empty string. An empty
                // text is shown as it is.
                if (name.length > 0) {
                    // Only the first character is upper-cased, and Locale.ROOT keeps the result
                    // independent of the device locale. For example, "drama" becomes "D" + "rama"
                    // = "Drama", while a leading "ß" becomes "SS" and lengthens the string by one.
                    val upperCase = name[0].toString().uppercase(Locale.ROOT)
                    name = upperCase + name.substring(1)
                }
                val labelMedium = composer.consume(LocalTypography).labelMedium
                val onSurfaceVariant = composer.consume(LocalColorScheme).onSurfaceVariant
                // The padding is 10dp horizontal and 5dp vertical. maxLines 1 limits the label to
                // one line without an ellipsis.
                invokeComposable({ Text(name, Modifier.padding(10.dp, 5.dp), onSurfaceVariant, maxLines = 1, style = labelMedium) }, composer, 0)
                return Unit
            }
            3 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val labelMedium = composer.consume(LocalTypography).labelMedium
                val onSurfaceVariant = composer.consume(LocalColorScheme).onSurfaceVariant
                // Kind 3 shows the text without capitalising it. It uses the same style and colour
                // as kind 2 with tighter padding, 8dp by 4dp.
                val modifier = Modifier.padding(8.dp, 4.dp)
                invokeComposable({ Text(name, modifier, onSurfaceVariant, maxLines = 1, style = labelMedium) }, composer, 0)
                return Unit
            }
            4 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val companion = Modifier.Companion
                // The same value of 14 pads the row horizontally and vertically.
                val padding = 14f
                val modifier = companion.padding(padding.dp, padding.dp)
                val vertical = Alignment.CenterVertically
                // Children are placed from the start edge and centred vertically, so both icons
                // and the text share one centre line.
                val rowMeasurePolicy = RowMeasurePolicy(Arrangement.Start, vertical)
                val compoundKeyHash = composer.compoundKeyHash
                val currentCompositionLocalScope = composer.currentCompositionLocalMap
                val modifierMaterialize = composer.materialize(modifier)
                val constructor = ComposeUiNode.Constructor
                // The first composition creates the layout node; recompositions reuse the existing
                // one. This node stays open until endNode() at the end of this branch, and the
                // children must be emitted between the two.
                composer.startReusableNode()
                // Created on first insertion and reused afterwards, as in the fallback column. The
                // Updater calls below therefore update an existing node on recomposition.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only for a new node or when the remembered hash has
                // changed. The remembered value is then updated for the next pass.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    composer.updateRememberedValue(compoundKeyHash); composer.apply(compoundKeyHash, setCompositeKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(modifierMaterialize, ComposeUiNode.SetModifier)
                invokeComposable({ Icon(Icons.Filled.PlayArrow, null, tint = Accent) }, composer, 48)
                invokeComposable({ Spacer(companion.width(12.dp)) }, composer, 6)
                val bodyLarge = composer.consume(LocalTypography).bodyLarge
                // weight(1f) gives the text all the width left after both icons and the 12dp
                // spacer. This keeps the arrow at the row's end even when the text is short.
                val modifierWeight = with(RowScopeInstance) { companion.weight(1f) }
                invokeComposable({ Text(name, modifierWeight, style = bodyLarge) }, composer, 0)
                val arrowTint = composer.consume(LocalColorScheme).onSurfaceVariant
                // The AutoMirrored icon flips in right-to-left layouts.
                invokeComposable({ Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = arrowTint) }, composer, 48)
                composer.endNode()
                return Unit
            }
            5 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // Capitalised the same way as kind 2, but shown as a plain Text with no padding or
                // theme overrides.
                if (name.length > 0) {
                    val upperCase = name[0].toString().uppercase(Locale.ROOT)
                    name = upperCase + name.substring(1)
                }
                invokeComposable({ Text(name) }, composer, 0)
                return Unit
            }
            // Kinds 6, 7 and 8 behave exactly like kind 0.
            6 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                invokeComposable({ Text(name) }, composer, 0)
                return Unit
            }
            7 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                invokeComposable({ Text(name) }, composer, 0)
                return Unit
            }
            8 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                invokeComposable({ Text(name) }, composer, 0)
                return Unit
            }
            else -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val companion = Modifier.Companion
                val element = Modifier.fillMaxWidth()
                val horizontal = Alignment.CenterHorizontally
                // Arrangement.Top stacks the text and then the spacer from the top, centred across
                // the full width.
                val columnMeasurePolicy = ColumnMeasurePolicy(Arrangement.Top, horizontal)
                val compoundKeyHash = composer.compoundKeyHash
                val currentCompositionLocalScope = composer.currentCompositionLocalMap
                val modifierMaterialize = composer.materialize(element)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater<ComposeUiNode>(composer).set(columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                Updater<ComposeUiNode>(composer).set(currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    composer.updateRememberedValue(compoundKeyHash); composer.apply(compoundKeyHash, setCompositeKeyHash)
                }
                Updater<ComposeUiNode>(composer).set(modifierMaterialize, ComposeUiNode.SetModifier)
                // A blank query shows a dimmed prompt instead
                val shownText = if (name.isBlank()) "Скажите название фильма или сериала" else name
                val bodyLarge = composer.consume(LocalTypography).bodyLarge
                val textColor = if (name.isBlank()) {
                    // Each branch opens a group with its own key, so switching between prompt and
                    // title replaces the group instead of reusing the other branch's state. The
                    // endReplaceGroup() below closes whichever one was opened.
                    composer.startReplaceGroup(-593717397)
                    composer.consume(LocalColorScheme).onSurfaceVariant
                } else {
                    composer.startReplaceGroup(-593715868)
                    composer.consume(LocalColorScheme).onSurface
                }
                composer.endReplaceGroup()
                invokeComposable({ Text(shownText, color = textColor, style = bodyLarge) }, composer, 0)
                // The 4dp spacer always follows the text, giving the column a fixed gap at the
                // bottom.
                invokeComposable({ Spacer(companion.height(4.dp)) }, composer, 6)
                composer.endNode()
                return Unit
            }
        }
    }
}
