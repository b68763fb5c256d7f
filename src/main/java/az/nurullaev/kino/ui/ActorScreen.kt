package az.nurullaev.kino.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * Фильмография актёра: аватар и число работ, затем его фильмы по годам, страницами по 30, с
 * повтором после ошибки.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActorScreen(name: String, photo: String?, onBack: () -> Unit, onOpen: (Int) -> Unit) {
    val pager = remember(name) { Pager { page -> loadActorPage(name, page) } }
    val retry = remember(pager) { mutableIntStateOf(0) }
    val grid = rememberLazyGridState()
    loadFirstPage(pager)
    loadIfNearEnd(grid.isNearEnd(), pager)
    retryLoad(pager, retry)
    val open = remember(onOpen) { { id: Int? -> if (id != null) onOpen(id) } }

    Column(Modifier.fillMaxSize()) {
        TopAppBar(
            title = { Text(name, maxLines = 1, overflow = TextOverflow.Ellipsis) },
            navigationIcon = slot(DismissButtonSlot(onBack, 1)),
            windowInsets = WindowInsets(0, 0, 0, 0),
            colors = TopAppBarDefaults.topAppBarColors(containerColor = Bg),
        )
        LazyVerticalGrid(
            columns = GridCells.Adaptive(posterWidth()),
            state = grid,
            contentPadding = PaddingValues(12.dp, 4.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = remember(pager, name, photo, open, retry) {
                ActorScreenGridContent(pager, name, photo.orEmpty(), open, retry)
            },
        )
    }
}
