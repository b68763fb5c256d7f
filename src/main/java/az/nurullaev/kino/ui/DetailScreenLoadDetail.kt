/*
 * Fetches the item by id and stores it with its similar list, or stores an error message instead.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.Item

internal suspend fun loadDetail(
    error: MutableState<String?>,
    id: Int,
    item: MutableState<Item?>,
    similar: MutableState<List<Item>?>,
) {
    // Clears any earlier error first. On failure, item and similar keep their previous values.
    error.value = null
    runCatching { Api.item(id) }
        .onSuccess { resp ->
            if (!resp.success) error.value = resp.error ?: "Не найдено"
            else if (resp.item == null) error.value = resp.error ?: "Не найдено"
            else {
                item.value = resp.item
                // Keeps the first entry for each id, so similar ids 5, 7, 5 become 5, 7.
                similar.value =
                    resp.similar.distinctBy { s -> s.id }
            }
        }
        .onFailure { e ->
            error.value = e.message
        }
}
