/*
 * Starts the watch flow for the current item. After two guard checks, it launches
 * detailScreenWatch in scope and hands over the loading, error, voice, player, dialog and item
 * states.
 */
package az.nurullaev.kino.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.KinoboxPlayer
import az.nurullaev.kino.data.Translation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DetailScreenWatchAction(
    private val loading: MutableState<*>,
    private val scope: CoroutineScope,
    private val item: MutableState<*>,
    private val error: MutableState<*>,
    private val voices: MutableState<*>,
    private val players: MutableState<*>,
    private val otherPlayers: MutableState<*>,
    private val sourceDialog: MutableState<*>,
    private val playerDialog: MutableState<*>,
    private val context: Context,
) : () -> Unit {
    override fun invoke() {
        // Returns at once while loading is true, so presses during a load start nothing.
        if ((loading as MutableState<Boolean>).value) return
        val kpId = (item as MutableState<Item?>).value?.kinopoiskId
        // A missing or non-positive kinopoiskId, such as 0, sets an error message and never
        // launches the coroutine.
        if (kpId == null || kpId <= 0) {
            (error as MutableState<String?>).value = "У записи нет kinopoisk_id — плеер не подобрать"
            return
        }
        // kpId was read before launch, so the coroutine uses the id from the moment of the press
        // even if item changes later.
        scope.launch {
            detailScreenWatch(
                loading as MutableState<Boolean?>,
                error as MutableState<String?>,
                kpId,
                voices as MutableState<List<Translation>?>,
                players as MutableState<List<KinoboxPlayer>?>,
                otherPlayers,
                sourceDialog,
                playerDialog,
                context,
                item as MutableState<Item?>,
            )
        }
    }
}
