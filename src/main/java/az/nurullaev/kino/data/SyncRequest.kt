/*
 * Serializable payload pairing a token and since value with a list of entries.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

@Serializable
data class SyncRequest(
    val token: String,
    val since: Long,
    val entries: List<SyncEntry>,
)
