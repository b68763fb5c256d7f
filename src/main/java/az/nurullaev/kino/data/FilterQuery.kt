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
) {
    /**
     * The shelves' form: [type] is the category, [year] fixes both ends of the year range,
     * [minRating] and [minVotes] are the IMDb floors. [list] has no field the server reads and is
     * dropped.
     */
    constructor(
        type: Int,
        year: Int? = null,
        sort: String = "date",
        minRating: Double? = null,
        minVotes: Int? = null,
        @Suppress("UNUSED_PARAMETER") list: Boolean = false,
    ) : this(category = type, yearFrom = year, yearTo = year, sort = sort, imdbFrom = minRating, votesImdbFrom = minVotes)

    /** The filter screen's name for [ratingFrom] (КП rating floor). */
    val ratingMin: Double? get() = ratingFrom

    fun copy(yearFrom: Int? = this.yearFrom, yearTo: Int? = this.yearTo, ratingMin: Double?): FilterQuery =
        copy(yearFrom = yearFrom, yearTo = yearTo, ratingFrom = ratingMin)

    /**
     * [category] seen as the one selected section chip; [ENavType.ALL] stands for category 0. The
     * server filters by one category, so a set written back keeps only its last (newest) member.
     */
    val entityTypes: Set<ENavType>
        get() = setOfNotNull(ENavType.entries.firstOrNull { it.id == category })

    fun copy(entityTypes: Set<ENavType>): FilterQuery = copy(category = entityTypes.lastOrNull()?.id ?: 0)
}

/** Sections of the catalogue as the server numbers its categories. */
enum class ENavType(val id: Int, val ruName: String) {
    ALL(0, "Все"),
    FILMS(1, "Фильмы"),
    SERIES(2, "Сериалы"),
    CARTOONS(3, "Мультфильмы"),
    CARTOON_SERIES(4, "Мультсериалы"),
    ANIME(11, "Аниме"),
}

/** Sort orders of the filter results: [key] is the value of [FilterQuery.sort]. */
enum class SortMode(val key: String, val label: String) {
    DATE("date", "Новинки"),
    RATING("rating", "Рейтинг"),
    YEAR("year", "Год"),
}
