/*
 * Holds one sync record identified by kind and id, serializable with kotlinx.serialization.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.Serializable

/**
 * Fields with defaults may be absent from decoded input and take these values.
 */
@Serializable
data class SyncEntry(
    val kind: String,
    val id: Int,
    val title: String? = null,
    val poster: String? = null,
    val position: Int = 0,
    val duration: Int = 0,
    val score: Int = 0,
    val deleted: Boolean = false,
    val updated: Long = 0,
)
