/*
 * Turns a FilterState into a flat list for saved state: both queries as JSON text through
 * Api.json, then the year range, the rating and yearsTouched, in that fixed order.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.saveable.SaverScope

import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.FilterQuery

object CastFilterStateSaver {
    fun save(scope: SaverScope, fs: FilterState): List<Any> {
        val json = Api.json
        val serializer = FilterQuery.serializer()
        val encode = json.encodeToString(serializer, fs.query)
        val applied = fs.applied
        // A null applied query is stored as an empty string, so the list always has six entries in
        // the same positions.
        val encode2 = if (applied != null)
            json.encodeToString(serializer, applied) else ""
        return listOf(
            encode, encode2,
            fs.yearFrom, fs.yearTo, fs.rating, fs.yearsTouched
        )
    }
}
