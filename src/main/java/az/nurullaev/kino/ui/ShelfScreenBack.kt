/*
 * Calls onBack once; the suspend modifier changes nothing about this.
 */
package az.nurullaev.kino.ui

internal suspend fun shelfScreenBack(onBack: () -> Unit) {
    onBack()
}
