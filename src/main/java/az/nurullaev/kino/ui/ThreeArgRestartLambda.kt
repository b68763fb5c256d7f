/*
 * Holds the arguments of one composable call so that call can be made again with the same values.
 * kind picks the target: ShareQrDialog (0), SourceRow (1), FilterResults (2), HomeScreen (3), or
 * QrLogin for any other value. first, second and callback are stored untyped and cast back in
 * invoke, so they must match the chosen kind, or the casts throw ClassCastException. The flags
 * argument of invoke is never read, and the stored changed value supplies the flags instead.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import az.nurullaev.kino.data.FilterQuery

/**
 * Restart lambda shared by several composables; [kind] selects which one is invoked again
 * with the captured arguments.
 */
class ThreeArgRestartLambda(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val callback: Function<*>,
    @JvmField val changed: Int,
    @JvmField val kind: Int,
) : Function2<Any?, Any?, Any?> {

    /**
     * QrLogin's arguments, with kind fixed at 4: [onOpen] is kept in callback and [onCancel] in
     * second, and the else branch passes them back in that order.
     */
    constructor(link: String, onOpen: Function0<*>, onCancel: Function0<*>, changed: Int) :
        this(link, onCancel, onOpen, changed, 4)

    /**
     * Casts to function types check only the function's arity, so a callback with the wrong
     * parameter types fails only when it is called. The String, FocusRequester, FilterQuery and
     * HomeState casts fail at once.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerObj: Any?, flags: Any?): Any? {
        val composer = composerObj as ComposerImpl
        when (kind) {
            0 -> {
                // changed or 1 sets bit 0 before updateChangedFlags; for example, a stored 6
                // becomes 7. Every branch does the same.
                val updateChangedFlags = updateChangedFlags(changed or 1)
                invokeComposable({ ShareQrDialog(first as String, second as String, callback as () -> Unit) }, composer, updateChangedFlags)
                return Unit
            }
            1 -> {
                val updateChangedFlags = updateChangedFlags(changed or 1)
                // This is the only nullable cast, so SourceRow can be re-invoked without a focus
                // requester.
                val focusRequester = second as FocusRequester?
                val onClick = callback as () -> Unit
                invokeComposable({ SourceRow(first as String, focusRequester, onClick) }, composer, updateChangedFlags)
                return Unit
            }
            2 -> {
                val updateChangedFlags = updateChangedFlags(changed or 1)
                invokeComposable({ FilterResults(first as FilterQuery, second as (Any?) -> Unit, callback as () -> Unit) }, composer, updateChangedFlags)
                return Unit
            }
            3 -> {
                val updateChangedFlags = updateChangedFlags(changed or 1)
                invokeComposable({ HomeScreen(first as HomeState, second as (Any?) -> Unit, callback as (Any?) -> Unit) }, composer, updateChangedFlags)
                return Unit
            }
            else -> {
                val updateChangedFlags = updateChangedFlags(changed or 1)
                // second holds the cancel callback and callback the open one, as the secondary
                // constructor stores them. QrLogin therefore receives open first, then cancel.
                invokeComposable({ QrLogin(first as String, callback as () -> Unit, second as () -> Unit) }, composer, updateChangedFlags)
                return Unit
            }
        }
    }
}
