package az.nurullaev.kino.ui

import az.nurullaev.kino.data.Item

import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/** Opens the item of a shelf card by its id. */
class ShelfRowOpen(
    @JvmField val onOpen: Function1<Any?, Any?>,
    @JvmField val item: Item,
    @JvmField val classId: Int,
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        // Both branches pass item.id to onOpen, so classId does not change the result.
        when (classId) {
            0 -> onOpen.invoke(item.id)
            else -> onOpen.invoke(item.id)
        }
        return Unit
    }
}
