/*
 * Reruns DetailScreen with the captured id and callbacks under the given Composer. It passes the
 * stored changed value, with bit 0 set, through updateChangedFlags, which the file-wide
 * suppression lets this file call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

private class DetailScreenRestartLambda(
    private val id: Int,
    private val onBack: () -> Unit,
    private val onOpen: (Int) -> Unit,
    private val onSeries: (Int) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, int: Int) =
        invokeComposable({ DetailScreen(id, onBack, onOpen, onSeries) }, composer, updateChangedFlags(changed or 0b1))
}
