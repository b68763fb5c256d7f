/*
 * Turns a FilterState into a flat list for saved state: both queries as JSON text through
 * Api.json, then the year range, the rating and yearsTouched, in that fixed order.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.saveable.SaverScope

import az.nurullaev.kino.data.Api
import az.nurullaev.kino.data.FilterQuery

object FilterStateSaving {
    fun save(scope: SaverScope, fs: FilterState): List<Any> {
        val json = Api.json
        val serializer = FilterQuery.serializer()
        val queryJson = json.encodeToString(serializer, fs.query)
        val applied = fs.applied
        // A null applied query is stored as an empty string, so the list always has six entries in
        // the same positions.
        val appliedJson = if (applied != null)
            json.encodeToString(serializer, applied) else ""
        return listOf(
            queryJson, appliedJson,
            fs.yearFrom, fs.yearTo, fs.rating, fs.yearsTouched
        )
    }
}
