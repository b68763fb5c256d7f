/*
 * Packs several no-argument click and run actions into one Function0, choosing the behaviour by a
 * kind number that the chosen public constructor sets. Each constructor stores its two arguments
 * untyped, and invoke casts them back by kind. The actions report a cast member or an entry's id,
 * set a home category, fill a text field, drop a saved search, or read an HTTP/2 connection until
 * it ends.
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

import java.io.IOException

import okhttp3.internal.closeQuietly
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Reader

/**
 * The primary constructor is private, so kind and argument types always match, and the casts in
 * invoke rely on that.
 */
class CastActorAction private constructor(
    private val kind: Int, private val f: Any?, private val s: Any?
) : Function0<Unit> {
    constructor(onActor: (CastMember) -> Unit, member: CastMember) : this(0, onActor, member)
    constructor(homeState: HomeState, category: Category) : this(1, homeState, category)
    constructor(onEntry: (Int?) -> Unit, entry: WatchEntry) : this(2, onEntry, entry)
    constructor(query: String, state: MutableState<TextFieldValue>) : this(3, query, state)
    constructor(query: String, counter: MutableIntState) : this(4, query, counter)
    constructor(connection: Http2Connection, reader: Http2Reader) : this(5, connection, reader)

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
                val item = f as String
                // Removes every stored search equal to item, then bumps the counter so that
                // anything reading it recomposes.
                Store.writeSearches(Store.searches().filter { it != item })
                (s as MutableIntState).intValue++
            }

            else -> {
                val connection = f as Http2Connection
                val reader = s as Http2Reader
                try {
                    // The first frame is read with the flag set to true and must succeed, or
                    // reading stops with an IOException.
                    if (!reader.nextFrame(true, this)) {
                        throw IOException("Required SETTINGS preface not received")
                    }
                    // Reads frames until the stream ends.
                    while (reader.nextFrame(false, this)) {
                    }
                } catch (e: IOException) {
                    // I/O failures, including a missing preface, close the connection with the
                    // exception and return normally. Any other throwable closes it and is
                    // rethrown.
                    connection.close(2, 2, e)
                    reader.closeQuietly()
                    return
                } catch (e: Throwable) {
                    connection.close(3, 3, null)
                    reader.closeQuietly()
                    throw e
                }
                // This runs only after the frame loop ends normally, and the reader is closed on
                // every path.
                connection.close(1, 9, null)
                reader.closeQuietly()
            }
        }
    }
}
