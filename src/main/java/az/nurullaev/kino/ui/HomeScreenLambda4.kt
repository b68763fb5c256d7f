/*
 * Zero-argument click handler that dispatches on kind. Kind 0 launches a home reload in the given
 * scope. Kind 1 signs out at once and resets sync and form state. Any other kind launches an
 * account action. The secondary constructor fixes kind 0 and maps its arguments into the generic
 * slots. The primary one takes kind explicitly, and its parameters come in a different order from
 * the fields.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Sync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Обработчики нажатий HomeScreen и раздела аккаунта; ветка выбирается по kind. */
@Suppress("UNCHECKED_CAST")
public class HomeScreenLambda4 : Function0<Unit> {
    private val kind: Int
    private val first: Any?
    private val second: Any?
    private val third: Any?
    private val fourth: MutableState<*>
    private val fifth: MutableState<*>

    /**
     * Parameter order is first, fourth, second, third, fifth, which is not the field order.
     */
    public constructor(first: Any?, fourth: MutableState<*>, second: MutableState<*>, third: MutableState<*>, fifth: MutableState<*>, kind: Int) {
        this.kind = kind
        this.first = first
        this.fourth = fourth
        this.second = second
        this.third = third
        this.fifth = fifth
    }

    /**
     * Used only for kind 0, so the casts in that branch match these parameter types.
     */
    public constructor(scope: CoroutineScope, pager: Pager, state: HomeState, refreshing: MutableState<*>, reloadTick: MutableIntState) {
        kind = 0
        first = scope
        second = pager
        third = state
        fourth = refreshing
        fifth = reloadTick
    }

    override fun invoke() {
        when (kind) {
            0 -> {
                val pager = second as Pager
                val refreshing = fourth
                val reloadTick = fifth as MutableIntState
                val state = third as HomeState
                (first as CoroutineScope).launch { reloadHome(pager, state, refreshing, reloadTick) }
            }
            // After the profile and sync state are cleared, fourth becomes false, second true and
            // third empty. fifth gets a message built from first, and a null first prints as
            // "null".
            1 -> {
                Prefs.forgetProfile()
                // Any pending push is cancelled if present. lastRunAt then goes back to 0 and the
                // status to null.
                Sync.pendingPush?.cancel(null)
                Sync.lastRunAt = 0L
                Sync.status.value = null
                (fourth as MutableState<Boolean>).value = false
                (second as MutableState<Boolean>).value = true
                (third as MutableState<String>).value = ""
                (fifth as MutableState<String>).value = "Вы вышли. Данные на этом ${first as String?} остались."
            }
            else -> {
                // Maps the slots for runAccountAction: fourth is the status, second the message,
                // third the last sync and fifth the busy flag.
                val message = second as MutableState<*>
                val busy = fifth
                val status = fourth
                val lastSync = third as MutableState<*>
                (first as CoroutineScope).launch { runAccountAction(status, message, lastSync, busy) }
            }
        }
    }
}
