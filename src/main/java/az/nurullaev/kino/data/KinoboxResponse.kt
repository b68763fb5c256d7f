/*
 * Serializable reply holding a success flag and a player list that is empty when absent.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

@Serializable
data class KinoboxResponse(
    val success: Boolean = false,
    val data: List<KinoboxPlayer> = emptyList()
)
