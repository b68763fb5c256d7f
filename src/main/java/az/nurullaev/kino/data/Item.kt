/*
 * Describes one catalogue title as decoded from JSON by kotlinx.serialization, with @SerialName
 * mapping snake_case keys onto camelCase properties. Every property except id has a default, so a
 * JSON object without those keys still decodes. The class also derives, when read, the names the
 * UI shows.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The two getter-only properties have no backing field, so they are never serialized. For example,
 * with titleRu null and title "Solaris / Solyaris", displayTitle is "Solaris". subTitle is null
 * when titleEn is blank or equals titleRu.
 */
@Serializable
data class Item(
    val id: Int,
    val url: String = "",
    val title: String = "",
    @SerialName("title_ru") val titleRu: String? = null,
    @SerialName("title_en") val titleEn: String? = null,
    val poster: String? = null,
    @SerialName("poster_alt") val posterAlt: String? = null,
    @SerialName("poster_big") val posterBig: String? = null,
    val year: Int? = null,
    @SerialName("kinopoisk_id") val kinopoiskId: Int? = null,
    val quality: String? = null,
    @SerialName("rating_kp") val ratingKp: Double? = null,
    @SerialName("rating_imdb") val ratingImdb: Double? = null,
    val age: String? = null,
    val duration: String? = null,
    val genres: List<String> = emptyList(),
    val countries: List<String> = emptyList(),
    val translator: String? = null,
    @SerialName("video_type") val videoType: String? = null,
    val categories: List<Int> = emptyList(),
    @SerialName("is_series") val isSeries: Boolean = false,
    val description: String? = null,
    val backdrop: String? = null,
    val actors: List<String> = emptyList(),
    val cast: List<CastMember> = emptyList(),
    val directors: List<String> = emptyList(),
    val trailer: String? = null,
    val premiere: String? = null,
    val seasons: Int? = null,
    val episodes: Int? = null,
) {
    /** Русское название; иначе часть title до " / ". */
    val displayTitle: String
        get() = titleRu?.takeIf { it.isNotBlank() }
            ?: title.substringBefore(" / ").trim()

    /** Оригинальное / английское название, если оно отличается от русского. */
    val subTitle: String?
        get() = titleEn?.takeIf { it.isNotBlank() && it != titleRu }
}
