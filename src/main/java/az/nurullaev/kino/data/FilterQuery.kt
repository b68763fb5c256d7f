package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so keys absent from serialized input decode to these default values.
 */
@Serializable
data class FilterQuery(
    val category: Int = 0,
    val genres: List<String> = emptyList(),
    val countries: List<String> = emptyList(),
    val translators: List<String> = emptyList(),
    val yearFrom: Int? = null,
    val yearTo: Int? = null,
    val ratingFrom: Double? = null,
    val sort: String = "date",
    val imdbFrom: Double? = null,
    val votesImdbFrom: Int? = null,
    val excludeCountries: Boolean = false, // если true — исключить выбранные Страны
)
