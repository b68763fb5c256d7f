/*
 * One translation entry decoded from JSON; the snake_case keys max_resolution and has_ads map onto
 * camelCase properties, and missing keys take defaults.
 */
package az.nurullaev.kino.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Translation(
    val name: String = "",
    val quality: String = "",
    @SerialName("max_resolution")
    val maxResolution: Int = 0,
    @SerialName("has_ads")
    val hasAds: Boolean = false,
    val uhd: Boolean = false,
    val iframe: String = ""
)
