/*
 * Fetches translations for kp; a null kp throws before any request.
 */
package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Api

internal suspend fun loadAlloha(kp: Int?) = Api.translations(kp!!)
