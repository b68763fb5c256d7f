/*
 * Serializable description of one player entry; every field has a default, so missing keys still
 * decode.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

@Serializable
data class KinoboxPlayer(
    val type: String = "",
    val translation: String? = null,
    val quality: String? = null,
    val iframeUrl: String? = null
)
