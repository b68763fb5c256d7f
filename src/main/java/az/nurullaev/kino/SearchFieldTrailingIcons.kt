package az.nurullaev.kino

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.TextFieldValue
import az.nurullaev.kino.ui.VoiceSearch
import az.nurullaev.kino.ui.tvFocus

/**
 * Правый блок шапки: крестик очистки, когда в строке поиска есть текст, и
 * голосовой ввод, если он доступен и это не TV.
 */
@Composable
fun SearchFieldTrailingIcons(
    query: MutableState<TextFieldValue>,
    voiceSearch: VoiceSearch,
    tv: Boolean,
    content: @Composable (Modifier) -> Unit,
) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
            // The clear button exists only while the field has text.
            if (query.value.text.isNotEmpty()) {
                // Keyed on the state object, so the same lambda survives recompositions and is
                // rebuilt only for a different state.
                val clear = remember(query) { { query.value = TextFieldValue("") } }
                IconButton(onClick = clear, modifier = Modifier.tvFocus(CircleShape, 1.04f)) {
                    Icon(Icons.Filled.Close, contentDescription = null)
                }
            }
            // content gets a plain Modifier and is composed only when voice search is available
            // and not on TV.
            if (voiceSearch.available && !tv) {
                content(Modifier)
            }
        }
}
