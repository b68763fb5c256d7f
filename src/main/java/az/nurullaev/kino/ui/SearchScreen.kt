/*
 * Builds the search tab around two pieces of text state: query holds what the field shows, and
 * submitted holds the text the results belong to, which the debounce effect and the search key
 * move forward from query. Each new submitted value replaces the Pager, or sets it to null when
 * blank, and keyed LaunchedEffects then load its first page, further pages as the grid nears its
 * end, and retries. While the field is blank the history list is shown instead of the grid, and it
 * re-reads the stored searches whenever historyTick changes. Voice input goes through one
 * VoiceSearch, whose callbacks and launchers are reassigned on every composition.
 */
package az.nurullaev.kino.ui

import android.Manifest
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.History
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import az.nurullaev.kino.SearchFieldTrailingIcons
import az.nurullaev.kino.data.Store

/**
 * The Search tab: the field (650 ms debounce, search key submits at once, clear ×, voice input),
 * the history of past queries while the field is empty, and the paged results (30 a page) with
 * their state footer.
 */
@Composable
fun SearchScreen(onOpen: (Int) -> Unit) {
    val context = LocalContext.current
    // remember without keys keeps the first answer for the whole time the screen stays composed.
    val tv = remember { isTv(context) }
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // TextFieldValue.Saver stores the selection as well as the text, so the cursor position
    // survives recreation too.
    val query = rememberSaveable(stateSaver = TextFieldValue.Saver) { mutableStateOf(TextFieldValue("")) }
    // The text the results are for; it follows the field after the debounce.
    val submitted = rememberSaveable { mutableStateOf("") }
    // On TV the field takes focus and shows the keyboard when the screen opens.
    val editing = rememberSaveable { mutableStateOf(tv) }
    // Only changes of this counter matter, not its value, so restarting at 0 after recreation does
    // not affect the history list.
    val historyTick = remember { mutableIntStateOf(0) }
    val fieldFocus = remember { FocusRequester() }
    // This has a target only when tv and voice.available are both true, because only the TV
    // microphone button attaches it.
    val micFocus = remember { FocusRequester() }
    val grid = rememberLazyGridState()

    // One VoiceSearch for as long as the screen stays composed; the DisposableEffect below
    // releases it.
    val voice = remember { VoiceSearch(context) }
    // A recognised text fills the field and is searched at once.
    val fillAndSearch = remember(keyboard) { SearchFieldLambda(keyboard, query, submitted, 0) }
    // The activity-result callback reads the handler through this state when a result arrives, so
    // it gets the current one; the state is recreated whenever fillAndSearch changes.
    val onVoiceResult = remember(fillAndSearch) { mutableStateOf<(String) -> Unit>(fillAndSearch) }
    // Launchers have to be registered during composition; this one is handed to voice.launchIntent
    // below.
    val systemRecogniser = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        HomeScreenLambda2(voice, 5, onVoiceResult).invoke(it)
    }
    // A grant starts listening, and a refusal is reported through voice.say.
    val micPermission = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) voice.start() else voice.say("Нет разрешения на микрофон")
    }
    // These assignments run on every composition, so voice holds the handler and launchers of the
    // latest one.
    voice.onResult = fillAndSearch
    voice.requestPermission = { micPermission.launch(Manifest.permission.RECORD_AUDIO) }
    voice.launchIntent = { systemRecogniser.launch(it) }
    // Keyed on voice, which never changes, so release runs once, when SearchScreen leaves
    // composition.
    DisposableEffect(voice) { onDispose { voice.release() } }

    // A text change restarts this effect and cancels the running one, so submitted moves only
    // after the text stays unchanged long enough for searchDebounce to finish.
    LaunchedEffect(query.value.text) { searchDebounce(query, submitted) }

    // A changed submitted text gets a fresh Pager, so old pages are dropped. For example,
    // submitting "  " leaves pager null and the grid empty.
    val pager = remember(submitted.value) {
        if (submitted.value.isBlank()) null else Pager { page -> loadSearchPage(submitted, page) }
    }
    // Keyed on pager, so each new search starts its retry counter at 0.
    val retry = remember(pager) { mutableIntStateOf(0) }
    // The value is a key of the paging effect below, so a new value restarts that effect.
    val nearEnd = grid.isNearEnd()
    // The first page, then the query goes into the history when it found something.
    LaunchedEffect(pager) { submitSearchHistory(pager, submitted, historyTick) }
    // Further pages once the first is in: again whenever the end comes near or a page lands while
    // it is still near.
    LaunchedEffect(pager, nearEnd, pager?.items?.size) {
        // With a null or empty list nothing loads here, and the first page is left to the history
        // effect above.
        if (pager?.items?.isNotEmpty() == true) loadMoreIfNearEnd(nearEnd, pager)
    }
    // Runs at first composition and on each increment; a new pager restarts it only when the old
    // counter was not 0.
    LaunchedEffect(retry.intValue) { retryLoad(pager, retry) }
    // The grid state is remembered, so this effect runs once for as long as the screen stays
    // composed.
    LaunchedEffect(grid) { keyboardHideOnScroll(grid, keyboard) }
    // Restarts whenever the value under "search" in NavSignals.ticks changes, and also runs once
    // at first composition.
    LaunchedEffect(NavSignals.ticks["search"]) { scrollToTopOnSignal(grid) }
    // Effects run after composition, so fieldFocus is already attached to the text field below
    // when this effect uses it.
    LaunchedEffect(editing.value) { focusFieldAfterDelay(tv, keyboard, editing, fieldFocus) }

    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Every edit goes straight into query, which redraws the field and restarts the
            // debounce effect keyed on its text.
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(fieldFocus)
                    .onFocusChanged(SearchFocusLambda(editing, tv))
                    .onPreviewKeyEvent(SearchKeyHandler(keyboard, focusManager, voice, query, micFocus)),
                placeholder = slot(SearchScreenFixedContent.placeholder),
                leadingIcon = slot(SearchScreenFixedContent.searchIcon),
                trailingIcon = {
                    SearchFieldTrailingIcons(query, voice, tv) { modifier ->
                        IconButton(
                            onClick = { voice.start() },
                            modifier = modifier.tvFocus(CircleShape, 1.04f),
                            content = slot(SearchScreenFixedContent.micIcon),
                        )
                    }
                },
                singleLine = true,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = SearchFieldLambda(keyboard, query, submitted, 1)),
            )
            // On TV the microphone sits beside the field; D-pad right at the end of the text
            // reaches it.
            if (tv && voice.available) {
                Spacer(Modifier.width(8.dp))
                // SearchKeyHandler is given micFocus, so key handling in the field can move focus
                // onto this button.
                IconButton(
                    onClick = { voice.start() },
                    modifier = Modifier.focusRequester(micFocus).tvFocus(CircleShape, 1.04f),
                    content = slot(SearchScreenFixedContent.tvMicIcon),
                )
            }
        }

        // isBlank matches the pager's own check, so a query of only spaces shows the history
        // rather than an empty grid.
        if (query.value.text.isBlank()) {
            SearchHistoryList(query, historyTick)
        } else {
            // Adaptive columns fit as many cells of at least posterWidth() as the width allows.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(posterWidth()),
                state = grid,
                contentPadding = PaddingValues(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The content lambda is applied to this LazyGridScope; its callback passes an
                // untyped id, which is cast to Int before onOpen.
                if (pager != null) SearchGridContentLambda(pager, { id -> onOpen(id as Int) }, retry, 0)(this)
            }
        }
    }

    // Shown over the screen while voice.listening is true, with the partial text; dismissing it
    // cancels recognition.
    if (voice.listening) ListeningDialog(voice.partial) { voice.cancel() }
}

/** Past queries, newest first: a tap puts one back into the field, × removes it. */
@Composable
private fun SearchHistoryList(query: MutableState<TextFieldValue>, historyTick: MutableIntState) {
    // Keyed on the tick, so Store.searches() is read again only when historyTick changes, not on
    // every recomposition.
    val history = remember(historyTick.intValue) { Store.searches() }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 12.dp, vertical = 4.dp)) {
        if (history.isNotEmpty()) {
            // A fixed key keeps the header apart from the rows, whose keys are the query texts.
            item(key = "history-header") {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("История поиска", style = MaterialTheme.typography.titleSmall, modifier = Modifier.weight(1f))
                    TextButton(
                        onClick = SearchStateIncrementLambda(historyTick, 0),
                        modifier = Modifier.tvFocus(RoundedCornerShape(8.dp), 1.04f),
                    ) { Text("Очистить") }
                }
            }
        }
        // LazyColumn rejects duplicate keys, so the history must not hold the same text twice. A
        // tap uses RowClickAction kind 3, which puts the text into the field with the cursor at
        // its end; the field is then no longer blank, so the grid replaces this list.
        items(history, key = { it }) { text ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .tvFocus(RoundedCornerShape(8.dp), 1.02f)
                    .clickable(onClick = RowClickAction(text, query)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is decorative, so it has no content description.
                Icon(
                    Icons.Filled.History,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(start = 4.dp),
                )
                // weight(1f) gives the text all the width left between the icon and the remove
                // button.
                Text(text, modifier = Modifier.weight(1f).padding(horizontal = 12.dp, vertical = 14.dp))
                // The String and MutableIntState constructor selects kind 4, which drops this text
                // from the store and bumps historyTick, so the remember above reads the list
                // again.
                IconButton(onClick = RowClickAction(text, historyTick), content = slot(SearchScreenFixedContent.removeIcon))
            }
        }
    }
}
