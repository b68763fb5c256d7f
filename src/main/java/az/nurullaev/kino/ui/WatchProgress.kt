package az.nurullaev.kino.ui

import az.nurullaev.kino.data.WatchEntry

import kotlin.jvm.functions.Function0

/** Supplies the progress of a watch-history entry on demand. */
class WatchProgress(
    @JvmField val entry: WatchEntry,
) : Function0<Any?> {
    /**
     * Reads entry.progress at each call, not when this object is created.
     */
    override operator fun invoke(): Any? = entry.progress
}
