/*
 * Decodes a sync reply; any key missing from the JSON falls back to that field's default.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

@Serializable
data class SyncResponse(
    val success: Boolean = false,
    val accepted: Int = 0,
    val entries: List<SyncEntry> = emptyList(),
    val cursor: Long = 0
)
