/*
 * Callable that saves a rating and closes the dialog, usable wherever a () -> Unit handler is
 * expected.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.Store

internal class DetailScreenRateAction(
    private val myRating: Int,
    private val rateState: MutableState<Boolean>,
    private val item: Item?
) : () -> Unit {
    /**
     * A null item skips Store.rate, but the dialog still closes; myRating is the value captured at
     * construction.
     */
    override fun invoke() {
        val i = item
        if (i != null) {
            Store.rate(i, myRating)
        }
        rateState.value = false
    }
}
