package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import az.nurullaev.kino.data.KinoboxPlayer
import az.nurullaev.kino.data.Translation

internal class DetailScreenVoiceAction(
    private val showMenu: MutableState<*>,
    private val translations: MutableState<*>,
    private val multiVoiceDialog: MutableState<*>,
    private val context: Context,
    private val voiceState: MutableState<*>,
    private val players: MutableState<*>,
) : () -> Unit {
    /**
     * The menu is closed first on every path, even when nothing gets launched.
     */
    override fun invoke() {
        (showMenu as MutableState<Boolean?>).value = false
        val trs = (translations as State<List<Translation>>).value
        when {
            // Several translations open the chooser dialog. Exactly one translation launches
            // directly.
            trs.size > 1 -> (multiVoiceDialog as MutableState<Boolean?>).value = true
            trs.size == 1 -> launchVoice(
                context,
                voiceState as MutableState<Translation?>,
                trs.first(),
            )

            else -> (players as MutableState<List<KinoboxPlayer>>).value
                .firstOrNull()?.let { p ->
                    launchPlayer(
                        context,
                        voiceState as MutableState<Translation?>,
                        p,
                    )
                }
        }
    }
}
