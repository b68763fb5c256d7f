/*
 * Draws one lazy-list row for a Translation as a VoiceRow, labelled with its name and badged with
 * quality, resolution and an ads note. It uses the same skip check and nested group layout as the
 * player rows. Focus goes to the row whose index equals focusIndex with no offset, and a click
 * calls launchVoice.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Translation
import kotlin.jvm.functions.Function4

internal class TranslationVoiceItem(
    private val items: List<Translation>,
    private val focusIndex: Int,
    private val voiceFocus: FocusRequester,
    private val chosenVoice: MutableState<String?>,
    private val id: Int,
    private val playerDialog: MutableState<Boolean>,
    private val item: MutableState<VidsrcItem?>,
    private val ctx: Context
) : Function4<LazyItemScopeImpl, Int, ComposerImpl, Int, Unit> {

    override fun invoke(
        scope: LazyItemScopeImpl,
        index: Int,
        composer: ComposerImpl,
        changed: Int
    ) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 48) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 147) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        val t = items[index]
        composer.startReplaceGroup(-759844013)
        val label = t.name
        // A null or blank quality is dropped rather than shown as an empty badge part.
        val quality = t.quality.takeIf { !it.isNullOrBlank() }
        // uhd, or a resolution of at least 2160, gives 4K. Otherwise any positive value becomes a
        // part such as 720p, and 0 or less leaves no resolution part.
        val max    = if (t.uhd || t.maxResolution >= 2160) "4K"
        else if  (t.maxResolution > 0)       "${t.maxResolution}p"
        else                             null

        // Null parts vanish before joining. Quality HD, resolution 720 and ads give three parts,
        // while no quality, no resolution and no ads give an empty badge.
        val badge  = listOfNotNull(
            quality,
            max,
            if (t.hasAds) "с рекламой" else null
        ).joinToString(" · ")
        val selected = t.name == chosenVoice.value
        val requester = if (index == focusIndex)
            voiceFocus
        else
            null

        composer.startReplaceGroup(1360971683)
        // Any change to a captured state, the translation, id or context rebuilds the click
        // handler; otherwise the stored lambda is reused.
        val invalid = composer.changed(chosenVoice) or
                composer.changed(t) or
                composer.changed(id) or
                composer.changed(playerDialog) or
                composer.changed(item) or
                composer.changedInstance(ctx)
        var rememberedValue = composer.rememberedValue()
        if (invalid || rememberedValue == Composer.Empty) {
            // The name is saved for this id and the dialog is closed before launchVoice runs.
            val onClick = {
                val name = t.name

                chosenVoice.value = name
                Prefs.rememberVoice(name, id)
                playerDialog.value = false
                launchVoice(ctx, item, t)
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

        composer.endReplaceGroup()
    }
}
