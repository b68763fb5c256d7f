/*
 * Composes the scrollable list of voice and player rows inside a LazyColumn capped at half the
 * screen height. It remembers one VoiceListItemsLambda built from the shared states, focus index,
 * id, context and focus requester. That lambda is handed to the LazyColumn as its content, so the
 * row builders are recreated only when the compared inputs change.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import az.nurullaev.kino.data.KinoboxPlayer
import az.nurullaev.kino.data.Translation
import androidx.compose.foundation.lazy.LazyColumn
import kotlin.jvm.functions.Function2

internal class VoiceList(
    private val listState: LazyListState,
    private val voices: MutableState<List<Translation>>,
    private val chosenVoice: MutableState<String?>,
    private val focusIndex: Int,
    private val id: Int,
    private val playerDialog: MutableState<Boolean>,
    private val item: MutableState<VidsrcItem?>,
    private val ctx: Context,
    private val players: MutableState<List<KinoboxPlayer>>,
    private val voiceFocus: FocusRequester
) : Function2<ComposerImpl, Int, Unit> {

    override fun invoke(composer: ComposerImpl, changed: Int) {
        // In bits 1 and 2 of changed, a value of 2 means the inputs are unchanged, so the whole
        // list is skipped while the composer allows it.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // screenHeightDp is read through LocalConfiguration, so the cap follows configuration
        // changes. For example, an 800 dp screen gives a 400 dp limit.
        val height = composer.consume(LocalConfiguration).screenHeightDp.dp * 0.5f
        val mod =
            Modifier.heightIn(max = height)
        composer.startReplaceGroup(1201406451)
        // Eight inputs are compared with plain or, so every changed call runs on each pass. Any
        // true result rebuilds the lambda.
        val invalid = composer.changed(voices) or
                composer.changed(chosenVoice) or
                composer.changed(focusIndex) or
                composer.changed(id) or
                composer.changed(playerDialog) or
                composer.changed(item) or
                composer.changedInstance(ctx) or
                composer.changed(players)

        var rememberedValue = composer.rememberedValue()
        if (invalid || rememberedValue == Composer.Empty) {
            val value = VoiceListItemsLambda(
                voices,
                focusIndex,
                voiceFocus,
                chosenVoice,
                id,
                playerDialog,
                item,
                ctx,
                players
            )
            composer.updateRememberedValue(value)
            rememberedValue = value
        }
        composer.endReplaceGroup()

        // listState is passed through, so the scroll position lives in the caller's LazyListState
        // rather than here.
        invokeComposable({ LazyColumn(
            mod,
            listState,
            content = rememberedValue as LazyListScope.() -> Unit,
            ) },
            composer,
            0,
        )
    }
}
