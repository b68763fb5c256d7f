/*
 * Serializable category keyed by numeric id; slug may be missing from input and then takes its
 * default.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: Int,
    val name: String,
    val slug: String = "",
)
