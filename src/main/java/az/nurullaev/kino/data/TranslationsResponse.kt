/*
 * Holds kp, a trailer string and a list of Translation entries; absent keys decode as zero or
 * empty.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

@Serializable
data class TranslationsResponse(
    val kp: Int = 0,
    val trailer: String = "",
    val translations: List<Translation> = emptyList()
)
