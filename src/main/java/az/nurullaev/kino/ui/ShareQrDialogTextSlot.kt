package az.nurullaev.kino.ui

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Actual_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import coil.util._Collections
import java.util.Locale
import kotlin.ranges.RangesKt

/** Text content built from [title]; [kind] selects the layout. */
class ShareQrDialogTextSlot(
    @JvmField val title: String,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerObj: Any?, flags: Any?): Any? {
        // Capitalising reassigns this local copy, never title. Each invoke starts again from the
        // unchanged title.
        var name = title
        when (kind) {
            0 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // Kinds 0, 6, 7 and 8 draw the same plain text with all Text defaults.
                TextKt.Text__4IGK_g(name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                return Unit
            }
            1 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // Same plain text, but held to one line with softWrap off and a non-default
                // overflow setting.
                TextKt.Text__4IGK_g(name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 0, 3120, 120830)
                return Unit
            }
            2 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // The length check keeps name[0] from throwing on an empty string. Only the first
                // character changes: "sci-fi" becomes "Sci-fi", and an empty string stays empty.
                if (name.length > 0) {
                    // Locale.ROOT keeps the result the same on every device locale. Under a
                    // Turkish locale, for example, "i" would uppercase to a dotted capital.
                    val upperCase = name[0].toString().uppercase(Locale.ROOT)
                    name = upperCase + name.substring(1)
                }
                val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                // Single-line label with 10 horizontal and 5 vertical padding, styled labelMedium
                // in onSurfaceVariant.
                TextKt.Text__4IGK_g(name, OffsetKt.padding_VpY3zN4(Modifier.Companion, 10f, 5f), onSurfaceVariant, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, labelMedium, composer, 48, 3072, 57336)
                return Unit
            }
            3 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                // Same layout as kind 2, but with 8 by 4 padding and no capitalisation.
                val labelMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).labelMedium
                val onSurfaceVariant = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                val modifier = OffsetKt.padding_VpY3zN4(Modifier.Companion, 8f, 4f)
                TextKt.Text__4IGK_g(name, modifier, onSurfaceVariant, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, labelMedium, composer, 48, 3456, 53240)
                return Unit
            }
            4 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val companion = Modifier.Companion
                val padding = 14f
                // The row gets 14 padding on every side. Its contents are a play icon, a 12-wide
                // gap, the text, and a trailing arrow.
                val modifier = OffsetKt.padding_VpY3zN4(companion, padding, padding)
                val vertical = Alignment.CenterVertically
                val rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                val compoundKeyHash = composer.compoundKeyHash
                val currentCompositionLocalScope = composer.currentCompositionLocalScope()
                val modifierMaterialize = Actual_jvmKt.materializeModifier(composer, modifier)
                val constructor = ComposeUiNode.Constructor
                // The first composition creates the layout node; recompositions reuse the existing
                // one. This node stays open until end(true) at the end of this branch, and the
                // children must be emitted between the two.
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, currentCompositionLocalScope, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written only for a new node or when it differs from the
                // remembered value, so unchanged recompositions skip the update.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, modifierMaterialize, ComposeUiNode.SetModifier)
                IconKt.Icon_ww6aTOc(_Collections.getPlayArrow(), null, null, Accent, composer, 48, 4)
                OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, 12f))
                val bodyLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                // The weighted text takes whatever width the icons and gap leave. This keeps the
                // arrow at the right edge, even with long titles.
                val modifierWeight = RowScope.`weight$default`()
                TextKt.Text__4IGK_g(name, modifierWeight, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyLarge, composer, 0, 0, 65532)
                IconKt.Icon_ww6aTOc(RangesKt.getKeyboardArrowRight(), null, null, (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, composer, 48, 4)
                composer.end(true)
                return Unit
            }
            5 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                if (name.length > 0) {
                    val upperCase = name[0].toString().uppercase(Locale.ROOT)
                    name = upperCase + name.substring(1)
                }
                TextKt.Text__4IGK_g(name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                return Unit
            }
            6 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                TextKt.Text__4IGK_g(name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                return Unit
            }
            7 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                TextKt.Text__4IGK_g(name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                return Unit
            }
            8 -> {
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                TextKt.Text__4IGK_g(name, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
                return Unit
            }
            else -> {
                // Kind 9 and any other unlisted value build this full-width centred column.
                val composer = composerObj as ComposerImpl
                if (((flags as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return Unit
                }
                val companion = Modifier.Companion
                val element = SizeKt.FillWholeMaxWidth
                val horizontal = Alignment.CenterHorizontally
                val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontal, composer, 48)
                val compoundKeyHash = composer.compoundKeyHash
                val currentCompositionLocalScope = composer.currentCompositionLocalScope()
                val modifierMaterialize = Actual_jvmKt.materializeModifier(composer, element)
                val constructor = ComposeUiNode.Constructor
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
                // A blank query shows a dimmed prompt instead
                val shownText = if (name.isBlank()) "Скажите название фильма или сериала" else name
                val bodyLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                // isBlank is also true for whitespace-only titles, so "   " shows the prompt in
                // the dimmed colour too.
                val textColor = if (name.isBlank()) {
                    // Each branch opens a group with its own key, so switching between prompt and
                    // title replaces the group instead of reusing the other branch's state. The
                    // end(false) below closes whichever one was opened.
                    composer.startReplaceGroup(-593717397)
                    (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                } else {
                    composer.startReplaceGroup(-593715868)
                    (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface
                }
                composer.end(false)
                TextKt.Text__4IGK_g(shownText, null, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, bodyLarge, composer, 0, 0, 65530)
                // The 4-high spacer adds a gap below the text inside the column.
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 4f))
                composer.end(true)
                return Unit
            }
        }
    }
}
