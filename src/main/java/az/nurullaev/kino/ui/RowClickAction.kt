/*
 * Packs several no-argument click and run actions into one Function0, choosing the behaviour by a
 * kind number that the chosen public constructor sets. Each constructor stores its two arguments
 * untyped, and invoke casts them back by kind. The actions report a cast member or an entry's id,
 * set a home category, fill a text field, or drop a saved search.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue

import az.nurullaev.kino.data.CastMember
import az.nurullaev.kino.data.Category
import az.nurullaev.kino.data.Store
import az.nurullaev.kino.data.WatchEntry

/**
 * The primary constructor is private, so kind and argument types always match, and the casts in
 * invoke rely on that.
 */
class RowClickAction private constructor(
    private val kind: Int, private val f: Any?, private val s: Any?
) : Function0<Unit> {
    constructor(onActor: (CastMember) -> Unit, member: CastMember) : this(0, onActor, member)
    constructor(homeState: HomeState, category: Category) : this(1, homeState, category)
    constructor(onEntry: (Int?) -> Unit, entry: WatchEntry) : this(2, onEntry, entry)
    constructor(query: String, state: MutableState<TextFieldValue>) : this(3, query, state)
    constructor(query: String, counter: MutableIntState) : this(4, query, counter)

    override fun invoke() {
        when (kind) {
            0 -> (f as (CastMember) -> Unit)(s as CastMember)
            1 -> (f as HomeState).category = (s as Category).id
            2 -> (f as (Int?) -> Unit)((s as WatchEntry).id)
            // The cursor goes after the last character. For example, query "abc" gets
            // TextRange(3).
            3 -> {
                val query = f as String
                (s as MutableState<TextFieldValue>).value =
                    TextFieldValue(query, TextRange(query.length))
            }

            4 -> {
                val query = f as String
                // Removes every stored search equal to query, then bumps the counter so that
                // anything reading it recomposes.
                Store.writeSearches(Store.searches().filter { it != query })
                (s as MutableIntState).intValue++
            }
        }
    }
}
