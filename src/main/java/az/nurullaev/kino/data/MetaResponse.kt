/*
 * Holds decoded metadata: categories, three lists of facets, a year range and a total count.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys missing from the JSON take these defaults, so an absent year range decodes as 1910 to 2026;
 * year_min and year_max map to the camel-case fields.
 */
@Serializable
data class MetaResponse(
    val success: Boolean = false,
    val categories: List<Category> = emptyList(),
    val genres: List<Facet> = emptyList(),
    val countries: List<Facet> = emptyList(),
    val translators: List<Facet> = emptyList(),
    @SerialName("year_min") val yearMin: Int = 1910,
    @SerialName("year_max") val yearMax: Int = 2026,
    val total: Int = 0,
)
