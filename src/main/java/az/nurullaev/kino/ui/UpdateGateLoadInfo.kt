package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import az.nurullaev.kino.data.UpdateInfo
import az.nurullaev.kino.data.Updater

/**
 * Stores the result of Updater.check in the shared info state. Any exception from the check
 * propagates to the caller.
 */
suspend fun updateGateLoadInfo(
    context: Context,
    info: MutableState<UpdateInfo?>,
) {
    info.value = Updater.check(context)
}
