package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

/**
 * One entry of a stored list (history, favourites, watched, ratings). Deleted entries stay as
 * tombstones so the deletion syncs.
 */
@Serializable
data class WatchEntry(
    val id: Int,
    val title: String = "",
    val poster: String? = null,
    val positionSec: Int = 0,
    val durationSec: Int = 0,
    val score: Int = 0,
    val updatedAt: Long = 0,
    val deleted: Boolean = false,
) {
    /** Share of the title watched, 0..1; 0 while the duration is unknown. */
    val progress: Float
        get() = if (durationSec <= 0) 0f else (positionSec.toFloat() / durationSec).coerceIn(0f, 1f)
}
