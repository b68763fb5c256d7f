/*
 * Serializable named facet whose count decodes as zero when absent from input.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

@Serializable
data class Facet(
    val name: String,
    val count: Int = 0,
)
