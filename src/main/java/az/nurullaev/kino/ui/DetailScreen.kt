/*
 * Shows one item's page for the given id: loads the item and its similar list, then draws the
 * poster, chips, info, buttons, cast and similar rows. All page state is remembered with id as the
 * key, so opening another id starts from a null item with every dialog closed. «Смотреть» hands
 * the screen's states to a watch action, which fills the voice and player lists and opens the
 * source or player dialog. Rows in those dialogs end in launchVoice or launchPlayer, which both go
 * through play to start PlayerActivity. detailScreenWatch runs the player load so that its failure
 * becomes page text.
 */
package az.nurullaev.kino.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import az.nurullaev.kino.AppActions
import az.nurullaev.kino.PlayerActivity
import az.nurullaev.kino.data.CastMember
import az.nurullaev.kino.data.Item
import az.nurullaev.kino.data.KinoboxPlayer
import az.nurullaev.kino.data.Prefs
import az.nurullaev.kino.data.Store
import az.nurullaev.kino.data.Translation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope

/** The loaded item the voice list hands to the player. */
typealias VidsrcItem = Item

/**
 * Страница фильма: постер, оценки, описание, «Смотреть» с выбором озвучки или плеера, трейлер,
 * актёры и похожие. [onSeries] opens the filter on the item's category (series only); [onActor]
 * opens an actor's filmography.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun DetailScreen(
    id: Int,
    onBack: () -> Unit,
    onOpen: (Int) -> Unit,
    onSeries: (Int) -> Unit,
    onActor: (CastMember) -> Unit = {},
) {
    // The context is captured by the share, trailer, watch and player-launch handlers below.
    val ctx = LocalContext.current
    val haptics = LocalHapticFeedback.current
    val scope = rememberCoroutineScope()
    // keyboard is a key of the focus effects below, so each of them runs again whenever it flips.
    val keyboard = keyboardMode()

    // Keyed on id, so reaching another item (for example from «Похожие») drops the old item, its
    // similar list and its error.
    val item = remember(id) { mutableStateOf<Item?>(null) }
    val similar = remember(id) { mutableStateOf<List<Item>?>(null) }
    val error = remember(id) { mutableStateOf<String?>(null) }
    // reloadTick is a key of the load effect. Raising it cancels any run still going and starts
    // loadDetail again for the same id.
    val reloadTick = remember(id) { mutableIntStateOf(0) }
    // loadDetail receives error, item and similar, and the screen reads only those three states to
    // pick between spinner, error and page.
    LaunchedEffect(id, reloadTick.intValue) { loadDetail(error, id, item, similar) }

    // The favourite flag is read from Store once per id and then lives in this state, which the
    // top bar actions receive.
    val favourite = remember(id) { mutableStateOf(Store.isFavourite(id)) }
    // watched and myRating are not remembered; they are read again each time this body runs.
    val watched = id in Store.watchedIdsState.value
    val myRating = Store.ratingOf(id)
    val rateDialog = remember(id) { mutableStateOf(false) }
    val shareQr = remember(id) { mutableStateOf(false) }

    // «Смотреть»: Alloha voices, Kinobox players and the two dialogs that choose between them.
    val loadingPlayers = remember(id) { mutableStateOf(false) }
    val playerError = remember(id) { mutableStateOf<String?>(null) }
    val voices = remember(id) { mutableStateOf<List<Translation>>(emptyList()) }
    val players = remember(id) { mutableStateOf<List<KinoboxPlayer>>(emptyList()) }
    val otherPlayers = remember(id) { mutableStateOf<List<KinoboxPlayer>>(emptyList()) }
    val sourceDialog = remember(id) { mutableStateOf(false) }
    val playerDialog = remember(id) { mutableStateOf(false) }
    // The focus requester survives a change of id, while watchAutoFocused is reset per id, so the
    // watch-button focus effect gets a fresh flag for every item.
    val watchFocus = remember { FocusRequester() }
    val watchAutoFocused = remember(id) { mutableStateOf(false) }

    Column(Modifier.fillMaxSize()) {
        // Zero insets keep the bar from adding system-bar padding of its own.
        TopAppBar(
            title = { DetailScreenTitle(item) },
            navigationIcon = slot(DismissButtonSlot(onBack, 2)),
            actions = { DetailScreenTopBarActions(item, haptics, ctx, favourite, shareQr, watched) },
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Bg),
        )
        val movie = item.value
        if (movie == null) {
            // Spinner while the first load runs, then its error ("Не найдено") with a retry.
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                // The first argument is true while there is no error, so the box shows a spinner
                // until loadDetail reports one; its retry only raises reloadTick.
                StateBox(error.value == null, error.value, false) { reloadTick.intValue += 1 }
            }
        } else Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp, 8.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Called only in the loaded branch, so the watch button exists whenever this effect
            // runs.
            DetailScreenWatchFocusEffect(keyboard, watchAutoFocused, watchFocus)
            // A blank or null backdrop shows nothing; otherwise the large poster, or the plain
            // one, is its fallback image.
            movie.backdrop?.takeIf { it.isNotBlank() }?.let { backdrop ->
                PosterImage(
                    backdrop, movie.displayTitle, movie.posterBig ?: movie.poster,
                    Modifier.fillMaxWidth().height(190.dp).clip(RoundedCornerShape(12.dp)),
                )
            }
            Row {
                // The poster prefers posterBig and falls back to posterAlt. With posterBig null,
                // poster is drawn and posterAlt (or poster again) is the fallback.
                PosterImage(
                    movie.posterBig ?: movie.poster, movie.displayTitle, movie.posterAlt ?: movie.poster,
                    Modifier.width(120.dp).aspectRatio(2f / 3f).clip(RoundedCornerShape(10.dp)),
                )
                Spacer(Modifier.width(14.dp))
                // weight(1f) lets the text column take the width left after the 120dp poster and
                // the 14dp gap.
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(movie.displayTitle, style = MaterialTheme.typography.titleLarge)
                    movie.subTitle?.let {
                        Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                    }
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // The chips get rateDialog and the current rating, which is how the rate
                        // dialog below is opened from the page.
                        DetailScreenFlowRowChips(movie, rateDialog, myRating)
                    }
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // infoOf drops absent and blank values, so an item with only a year yields a
                // single chip.
                for (text in infoOf(movie)) InfoChip(text)
                for (genre in movie.genres) {
                    Surface(shape = RoundedCornerShape(8.dp), color = Surface2, content = slot(TextSlot(genre, 2)))
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
                // The handler is remembered per loaded item, so it is rebuilt once loadDetail
                // replaces item.value. The states it captures are the id-keyed ones above.
                Button(
                    onClick = remember(movie) {
                        DetailScreenWatchAction(
                            loadingPlayers, scope, item, playerError, voices, players, otherPlayers,
                            sourceDialog, playerDialog, ctx,
                        )
                    },
                    modifier = Modifier.focusRequester(watchFocus).tvFocus(RoundedCornerShape(20.dp)),
                    colors = ButtonDefaults.buttonColors(containerColor = Accent),
                ) {
                    // While players load, the play icon gives way to a small spinner in the same
                    // button.
                    if (loadingPlayers.value) {
                        CircularProgressIndicator(Modifier.size(18.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                    } else {
                        Icon(Icons.Filled.PlayArrow, null)
                    }
                    Spacer(Modifier.width(8.dp))
                    slot(DetailScreenFixedContent.watchLabel)()
                }
                // No trailer button at all when the trailer is null or blank.
                movie.trailer?.takeIf { it.isNotBlank() }?.let { trailer ->
                    OutlinedButton(
                        onClick = remember(movie, ctx) { AppActions.playTrailer(ctx, trailer, movie) },
                        modifier = Modifier.tvFocus(RoundedCornerShape(20.dp)),
                        content = { slot(DetailScreenFixedContent.trailerLabel)() },
                    )
                }
                // Series only: a series with no categories opens the filter on category 0.
                if (movie.isSeries) {
                    TextButton(
                        onClick = { onSeries(movie.categories.firstOrNull() ?: 0) },
                        modifier = Modifier.tvFocus(RoundedCornerShape(20.dp)),
                        content = { slot(DetailScreenFixedContent.allSeriesLabel)() },
                    )
                }
            }
            // playerError is the text detailScreenWatch writes when loading players fails; it
            // stays until something clears it.
            playerError.value?.let { Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium) }
            movie.description?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodyMedium) }
            if (movie.directors.isNotEmpty()) {
                Text(
                    "Режиссёр: " + movie.directors.joinToString(", "),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            // When the structured cast is empty, plain actor names are wrapped; actors ["A", "B"]
            // give two CastMember rows.
            val cast = movie.cast.ifEmpty { movie.actors.map { CastMember(it) } }
            if (cast.isNotEmpty()) {
                Text("В ролях", style = MaterialTheme.typography.titleMedium)
                CastCarousel(cast, onActor)
            }
            // Both a null list (not loaded) and an empty one hide the whole section.
            similar.value?.takeIf { it.isNotEmpty() }?.let { list ->
                Text("Похожие", style = MaterialTheme.typography.titleMedium)
                // Remembered on onOpen, so every row gets the same lambda instance across
                // recompositions.
                val open = remember(onOpen) { { i: Item -> onOpen(i.id) } }
                LazyRow(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Item ids are the row keys, so a list holding the same id twice makes LazyRow
                    // fail on duplicate keys.
                    items(list.size, key = { list[it].id }) { index -> RowItemContent(list, index, open, 1) }
                }
            }
        }
    }

    // The rate dialog needs a loaded item; with the flag set and no item, nothing is drawn.
    if (rateDialog.value) item.value?.let { movie ->
        val rateFocus = remember { FocusRequester() }
        DetailScreenRateFocusEffect(keyboard, rateFocus)
        AlertDialog(
            onDismissRequest = remember(rateDialog) { DetailScreenAction(rateDialog, 1) },
            title = slot(DetailScreenFixedContent.rateDialogTitle),
            text = { RatingRowContent(myRating, rateFocus, movie, rateDialog)() },
            confirmButton = { DetailScreenResetRatingButton(myRating, movie, rateDialog) },
            dismissButton = {
                DetailScreenDismissButton(rateDialog) { slot(DetailScreenFixedContent.rateDialogCancelLabel)() }
            },
        )
    }
    if (sourceDialog.value) {
        val sourceFocus = remember { FocusRequester() }
        // requestFocus throws when the requester is not yet attached; runCatching drops that, and
        // the dialog opens without focus.
        LaunchedEffect(keyboard) { if (keyboard) runCatching { sourceFocus.requestFocus() } }
        AlertDialog(
            onDismissRequest = remember(sourceDialog) { DetailScreenAction(sourceDialog, 1) },
            title = slot(DetailScreenFixedContent.sourceDialogTitle),
            text = {
                val rows = remember(item, ctx) {
                    // The rows are remembered per item and context. Picking a player closes the
                    // source dialog before launchPlayer starts playback.
                    PlayerSourceRows(
                        sourceFocus, voices, players, otherPlayers,
                        DetailScreenVoiceAction(sourceDialog, voices, playerDialog, ctx, item, players),
                    ) { p ->
                        sourceDialog.value = false
                        // launchPlayer returns without starting anything when the item is missing
                        // or the player has no URL.
                        launchPlayer(ctx, item, p)
                    }
                }
                rows()
            },
            confirmButton = {
                DetailScreenDismissButton(sourceDialog) { slot(DetailScreenFixedContent.sourceDialogCloseLabel)() }
            },
        )
    }
    if (playerDialog.value) {
        val listState = rememberLazyListState()
        val voiceFocus = remember { FocusRequester() }
        // An empty saved voice becomes null, so it can match neither a voice name nor a player
        // type. With 3 voices, 2 players and the saved value equal to the second player's type,
        // focusIndex is 1 + 3 = 4; with no match it is 0.
        val chosenVoice = remember(id) { mutableStateOf(Prefs.voiceFor(id).ifEmpty { null }) }
        // The remembered voice gets the focus; players follow the voices in the list.
        val focusIndex = voices.value.indexOfFirst { it.name == chosenVoice.value }.takeIf { it >= 0 }
            ?: players.value.indexOfFirst { it.type == chosenVoice.value }.takeIf { it >= 0 }?.plus(voices.value.size)
            ?: 0
        // focusVoiceRow gets the list state and the computed index, so focus can land on a row
        // beyond the visible part of the list.
        LaunchedEffect(keyboard) { focusVoiceRow(keyboard, listState, focusIndex, voiceFocus) }
        AlertDialog(
            onDismissRequest = remember(playerDialog) { DetailScreenAction(playerDialog, 1) },
            title = { DetailScreenSourcesTitle(voices) },
            text = slot(VoiceList(listState, voices, chosenVoice, focusIndex, id, playerDialog, item, ctx, players, voiceFocus)),
            confirmButton = {
                DetailScreenDismissButton(playerDialog) { slot(DetailScreenFixedContent.playerDialogCloseLabel)() }
            },
        )
    }
    // The QR dialog needs a loaded item for its title and url.
    if (shareQr.value) item.value?.let { movie ->
        ShareQrDialog(movie.displayTitle, movie.url, remember(shareQr) { DetailScreenAction(shareQr, 1) })
    }
}

/** Year, countries, length, age, quality, voice-over and seasons of [item], the ones it has. */
private fun infoOf(item: Item): List<String> = listOfNotNull(
    item.year?.toString(),
    item.countries.takeIf { it.isNotEmpty() }?.joinToString(", "),
    item.duration,
    item.age,
    item.quality,
    item.translator,
    item.seasons?.let { "Сезонов: $it" },
    item.episodes?.let { "Серий: $it" },
).filter { it.isNotBlank() }

/** Cast row of the detail page: avatars with names, a tap opens the actor. */
@Composable
fun CastCarousel(list: List<CastMember>, onActor: (CastMember) -> Unit) {
    // The row content is the CastLazyRowContent object, so each tap on an avatar reaches onActor
    // through it.
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(vertical = 2.dp),
        content = CastLazyRowContent(list, onActor, 0),
    )
}

/** Opens the player on voice [t] of the item held by [item] (the screen's loaded item). */
internal fun launchVoice(ctx: Context, item: State<*>, t: Translation) {
    // A state holding anything other than an Item, null included, makes this return without
    // launching.
    play(ctx, item.value as? Item ?: return, t.iframe)
}

/** Opens the player on Kinobox player [p] of the item held by [item]. */
internal fun launchPlayer(ctx: Context, item: State<*>, p: KinoboxPlayer) {
    // A null iframeUrl also ends the call; a blank one is dropped inside play.
    play(ctx, item.value as? Item ?: return, p.iframeUrl ?: return)
}

/**
 * Both launch paths end here, so the extras below are the full set PlayerActivity receives from
 * this screen.
 */
private fun play(ctx: Context, item: Item, url: String) {
    // Empty or whitespace URLs never start the activity.
    if (url.isBlank()) return
    val intent = Intent(ctx, PlayerActivity::class.java)
    intent.putExtra("url", url)
    intent.putExtra("title", item.displayTitle)
    intent.putExtra("item_id", item.id)
    ctx.startActivity(intent)
}

/** The score button handler of the rate dialog: saves [score] for [movie] and closes it. */
internal fun ratingClickHandler(score: Int, rateDialog: MutableState<Boolean>, movie: Item): () -> Unit =
    DetailScreenRateAction(score, rateDialog, movie)

/**
 * «Смотреть» after its checks: [watchPlayers] in a scope of its own, so a failed load shows its
 * error on the page instead of failing the screen's scope.
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun detailScreenWatch(
    loading: MutableState<Boolean?>,
    error: MutableState<String?>,
    kp: Int,
    voices: MutableState<List<Translation>?>,
    players: MutableState<List<KinoboxPlayer>?>,
    otherPlayers: MutableState<*>,
    sourceDialog: MutableState<*>,
    playerDialog: MutableState<*>,
    ctx: Context,
    item: MutableState<Item?>,
) {
    // coroutineScope waits for every child of watchPlayers; a child that fails cancels only this
    // scope and rethrows here, not into the screen's scope.
    try {
        coroutineScope {
            // The casts are unchecked and erased at runtime; a state of another type would fail
            // only when watchPlayers reads or writes it.
            watchPlayers(
                loading as MutableState<Boolean>, error, kp,
                voices as MutableState<List<Translation>>,
                players as MutableState<List<KinoboxPlayer>>,
                otherPlayers as MutableState<List<KinoboxPlayer>>,
                sourceDialog as MutableState<Boolean>,
                playerDialog as MutableState<Boolean>,
                ctx, item as MutableState<Item>,
            )
        }
    } catch (e: CancellationException) {
        // Cancellation, such as leaving the screen, is passed on and never shown as an error.
        throw e
    } catch (e: Exception) {
        // The spinner is stopped first, then the message, or «Не удалось загрузить плееры» when
        // the exception has none, is put under the buttons.
        loading.value = false
        error.value = e.message ?: "Не удалось загрузить плееры"
    }
}

/** The voice list's items: voices, then players (see [DetailScreenItems]). */
internal typealias VoiceListItemsLambda = DetailScreenItems

/** Row [i] of the voice list's voices, drawn by [TranslationVoiceItem]. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun LazyItemScope.DetailVoiceRow(
    i: Int,
    voice: Translation,
    focusIndex: Int,
    voiceFocus: FocusRequester,
    chosenVoice: MutableState<*>,
    id: Int,
    playerDialog: MutableState<*>,
    item: MutableState<*>,
    ctx: Context,
) {
    // A list of this one voice: its index 0 is the focus row when i is.
    val row = TranslationVoiceItem(
        listOf(voice), focusIndex - i, voiceFocus, chosenVoice as MutableState<String?>, id,
        playerDialog as MutableState<Boolean>, item as MutableState<VidsrcItem?>, ctx,
    )
    // Row i is drawn from a one-item list with focusIndex - i as its focus index. With focusIndex
    // 2, row 2 gets 0 and matches its only item, while rows 0 and 1 get 2 and 1, which match
    // nothing.
    rememberComposableLambda(0x7d1, true, row).invoke(this, 0, currentComposer, 0)
}

/** Row [i] of the voice list's players, after the voices held by [voices]; drawn by [PlayerVoiceItem]. */
@Suppress("UNCHECKED_CAST")
@Composable
internal fun LazyItemScope.DetailPlayerRow(
    i: Int,
    player: KinoboxPlayer,
    focusIndex: Int,
    voiceFocus: FocusRequester,
    chosenVoice: MutableState<*>,
    id: Int,
    playerDialog: MutableState<*>,
    item: MutableState<*>,
    ctx: Context,
    voices: MutableState<*>,
) {
    // The same offset is applied to player rows, and the voices state is passed as well so
    // PlayerVoiceItem can reach the voice list.
    val row = PlayerVoiceItem(
        listOf(player), focusIndex - i, voiceFocus, chosenVoice as MutableState<String?>, id,
        playerDialog as MutableState<Boolean>, item as MutableState<VidsrcItem?>, ctx,
        voices as MutableState<List<Translation>>,
    )
    // Runs the row with this item scope as receiver and zero changed flags, so the row is not
    // skipped on its first composition.
    rememberComposableLambda(0x7d2, true, row).invoke(this, 0, currentComposer, 0)
}
