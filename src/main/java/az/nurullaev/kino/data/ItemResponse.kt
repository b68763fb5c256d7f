/*
 * Serializable reply carrying one item, its similar items and an error; defaults cover absent
 * keys.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

@Serializable
data class ItemResponse(
    val success: Boolean = false,
    val item: Item? = null,
    val similar: List<Item> = emptyList(),
    val error: String? = null
)
