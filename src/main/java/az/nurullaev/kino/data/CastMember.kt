/*
 * Serializable cast entry with a required name; photo may be omitted and stays null.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

@Serializable
data class CastMember(
    val name: String,
    val photo: String? = null,
)
