/*
 * Keys each grid cell by its pager item's id; ids must be unique because lazy grids reject
 * duplicate keys.
 */
package az.nurullaev.kino.ui

class PagerItemKey(private val pager: Pager) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return pager.items.get(index).id
    }
}
