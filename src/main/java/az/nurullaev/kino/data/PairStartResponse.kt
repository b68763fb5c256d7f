package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

/** Pair-start response. */
@Serializable
data class PairStartResponse(
    val success: Boolean = false,
    val nonce: String = "",
    val bot: String = "",
    val deeplink: String = "",
)
