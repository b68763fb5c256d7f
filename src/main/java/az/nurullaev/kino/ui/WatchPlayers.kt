/*
 * Loads both player sources for kp in parallel, then opens a chooser dialog, starts playback
 * directly or sets an error message. playerError is cleared and loadingPlayers is set before the
 * loads. voices, players and otherPlayers are written before the decision, so any dialog opened
 * here reads the fresh lists.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState

import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.KinoboxPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.watchPlayers(
    loadingPlayers: MutableState<Boolean>,
    playerError: MutableState<String?>,
    kp: Int?,
    voices: MutableState<List<az.nurullaev.kino.data.Translation>>,
    players: MutableState<List<KinoboxPlayer>>,
    otherPlayers: MutableState<List<KinoboxPlayer>>,
    sourceDialog: MutableState<Boolean>,
    playerDialog: MutableState<Boolean>,
    ctx: android.content.Context,
    item: MutableState<Item>,
) {
    loadingPlayers.value = true
    playerError.value = null
    val allohaDef = async { loadAlloha(kp) }
    val kinoboxDef = async { loadKinobox(kp) }
    val allohaVoices = allohaDef.await()
    // Entries whose type is ALLOHA, ignoring case, are split from the other players.
    val (allohaPlayers, otherList) = kinoboxDef.await().partition { it.type.equals("ALLOHA", true) }
    voices.value = allohaVoices
    // ALLOHA entries from the second source are offered only when no translations came back.
    players.value = if (allohaVoices.isEmpty()) allohaPlayers else emptyList()
    otherPlayers.value = otherList

    val hasVoices = allohaVoices.isNotEmpty() || allohaPlayers.isNotEmpty()
    val firstAlloha = allohaPlayers.firstOrNull()
    // Branches are tried in order. For example, one voice and no other players launches that
    // voice, while one voice plus any other player opens the source dialog.
    when {
        hasVoices && otherList.isNotEmpty() -> sourceDialog.value = true
        otherList.size > 1 -> sourceDialog.value = true
        allohaVoices.size > 1 -> playerDialog.value = true
        allohaVoices.size == 1 -> launchVoice(ctx, item, allohaVoices.first())
        players.value.size > 1 -> playerDialog.value = true
        firstAlloha != null && otherList.isEmpty() -> launchPlayer(ctx, item, firstAlloha)
        otherList.size == 1 && !hasVoices -> launchPlayer(ctx, item, otherList.first())
        else -> playerError.value = "Балансеры не отдали ни одного плеера"
    }
    loadingPlayers.value = false
}
