/*
 * Reruns ScoreButton with the captured score, highlight flag, focus requester and onClick under
 * the given Composer, passing changed with bit 0 set through updateChangedFlags. The file-wide
 * suppression permits that call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

private class ScoreButtonRestartLambda(
    private val score: Int,
    private val highlighted: Boolean,
    private val focusRequester: FocusRequester,
    private val onClick: () -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, int: Int) =
        invokeComposable({ ScoreButton(score, highlighted, focusRequester, onClick) }, composer, updateChangedFlags(changed or 0b1))
}
