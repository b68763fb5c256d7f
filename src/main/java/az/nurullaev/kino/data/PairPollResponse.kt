/*
 * Decoded pair-poll reply with status and, when present, login token and profile names.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

/**
 * Defaults let replies missing any key still decode.
 */
@Serializable
data class PairPollResponse(
    val success: Boolean = false,
    val status: String = "",
    val token: String? = null,
    val username: String? = null,
    val name: String? = null,
)
