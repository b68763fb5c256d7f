/*
 * Draws one lazy-list row for a KinoboxPlayer as a VoiceRow, labelled with the player's type and
 * badged with its translation and quality. After the skip check, it opens an outer replace group
 * and picks the focus requester. In a nested group it then remembers a click handler that stores
 * the choice, saves it through Prefs, closes playerDialog and calls launchPlayer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import az.nurullaev.kino.data.KinoboxPlayer
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Translation
import kotlin.jvm.functions.Function4

internal class PlayerVoiceItem(
    private val items: List<KinoboxPlayer>,
    private val focusIndex: Int,
    private val voiceFocus: FocusRequester,
    private val chosenVoice: MutableState<String?>,
    private val id: Int,
    private val playerDialog: MutableState<Boolean>,
    private val item: MutableState<VidsrcItem?>,
    private val ctx: Context,
    private val voices: MutableState<List<Translation>>
) : Function4<LazyItemScopeImpl, Int, ComposerImpl, Int, Unit> {

    override fun invoke(
        scope: LazyItemScopeImpl,
        index: Int,
        composer: ComposerImpl,
        changed: Int
    ) {
        var dirty = changed
        // Bits 2 and 4 report the scope and bits 16 and 32 the index. If the caller left them
        // unset, the composer compares them and sets 4 or 32 for changed, or 2 or 16 for same.
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // Mask 147 keeps bits 1, 2, 16 and 128, so a skip needs scope and index unchanged, bit 128
        // set and bit 1 clear. For example, changed 0 with nothing new gives dirty 18, and the row
        // recomposes.
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        val p     = items[index]
        val label = p.type
        val badge  = listOfNotNull(
            p.translation,
            p.quality
        ).joinToString(" · ")
        // Player types are compared against the same chosenVoice string as translation names, so a
        // player row is highlighted when its type equals the saved choice.
        val selected = label == chosenVoice.value

        composer.startReplaceGroup(-759152248)
        // Players are listed after the voices, so their focus index is offset by the voice count
        val requester = if (index + voices.value.size == focusIndex)
                voiceFocus
            else
                null
        composer.startReplaceGroup(1360995672)
        val changed1 = composer.changed(chosenVoice)
        // Plain or, not ||, runs every changed call on each pass, so the composer's slot reads
        // keep the same order.
        val invalid = changed1 or
                composer.changed(p) or
                composer.changed(id) or
                composer.changed(playerDialog) or
                composer.changed(item) or
                composer.changedInstance(ctx)
        var rememberedValue = composer.rememberedValue()
        if (invalid || rememberedValue == Composer.Empty) {
            val onClick = {
                chosenVoice.value = label

                Prefs.rememberVoice(label, id)
                playerDialog.value = false
                launchPlayer(ctx, item, p)
            }
            composer.updateRememberedValue(onClick)
            rememberedValue = onClick
        }
        composer.endReplaceGroup()
        invokeComposable({ VoiceRow(
            label,
            badge,
            selected,
            requester,
            rememberedValue as () -> Unit,
            ) },
            composer,
            0
        )

        // This closes the outer group opened before the requester. The early return above happens
        // before any group is opened, so the groups stay balanced.
        composer.endReplaceGroup()
    }
}
