/*
 * Fetches players for kp; any failure, including null kp, returns an empty list.
 */
package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Api

internal suspend fun loadKinobox(kp: Int?) =
    runCatching { Api.kinoboxPlayers(kp!!, "https://films.example/kinobox/index.php") }.getOrDefault(emptyList())
