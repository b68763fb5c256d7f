package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun refreshHome(
    pager: Pager,
    state: HomeState,
    refreshing: MutableState<Boolean>,
    historyTick: MutableIntState,
) {
    refreshing.value = true
    // Timing starts before the reload, so the 500 ms minimum includes the reload itself.
    val t0 = System.currentTimeMillis()
    pager.reload(true)
    historyTick.intValue += 1
    state.shelfTick += 1
    // Keep the refresh indicator visible for at least 500 ms
    val dt = System.currentTimeMillis() - t0
    // A reload taking 120 ms waits 380 ms more; one taking 500 ms or longer adds no wait.
    if (dt < 500) delay(500 - dt)
    refreshing.value = false
}

/**
 * The Home reload handler's entry (HomeScreenLambda4 kind 0): [refreshing] is the spinner state it
 * keeps up for at least 500 ms, [reloadTick] the history tick it bumps.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun reloadHome(
    pager: Pager,
    state: HomeState,
    refreshing: MutableState<*>,
    reloadTick: MutableIntState,
) = refreshHome(pager, state, refreshing as MutableState<Boolean>, reloadTick)
