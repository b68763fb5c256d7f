/*
 * Reruns VoiceRow with the captured title, subtitle, selection flag, focus requester and onClick
 * under the given Composer, passing changed with bit 0 set through updateChangedFlags. The
 * file-wide suppression permits that call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

private class VoiceRowRestartLambda(
    private val title: String,
    private val subtitle: String,
    private val selected: Boolean,
    private val focusRequester: FocusRequester,
    private val onClick: () -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, int: Int) =
        invokeComposable({ VoiceRow(title, subtitle, selected, focusRequester, onClick) }, composer, updateChangedFlags(changed or 0b1))
}
