/*
 * Holds one decoded page of a list reply: paging numbers, the items and an optional error text.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has a default, so any key missing from the JSON decodes to that value; the has_more
 * key maps to hasMore.
 */
@Serializable
data class ListResponse(
    val success: Boolean = false,
    val page: Int = 1,
    val limit: Int = 30,
    val count: Int = 0,
    @SerialName("has_more") val hasMore: Boolean = false,
    val items: List<Item> = emptyList(),
    val total: Int? = null,
    val error: String? = null,
)
