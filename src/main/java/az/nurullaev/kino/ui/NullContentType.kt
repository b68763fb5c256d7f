/*
 * Supplies the content type for lazy rows, and the index lookup throws for an index out of range.
 */
package az.nurullaev.kino.ui

// Content type of every row is null; the item is only looked up by index.
class NullContentType(private val items: List<Any>) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
