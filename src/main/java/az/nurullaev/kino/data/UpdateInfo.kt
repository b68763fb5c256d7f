/*
 * Update description deserialized from JSON; the two version fields use snake_case keys, and every
 * field has a default when the key is absent.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UpdateInfo(
    @SerialName("version_code") val versionCode: Int = 0,
    @SerialName("version_name") val versionName: String = "",
    val url: String = "",
    val sha256: String? = null,
    val size: Long = 0L,
    val notes: String = ""
)
