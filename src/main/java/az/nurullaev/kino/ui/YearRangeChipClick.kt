/*
 * Click handler that applies one year preset to state with clamped writes.
 */
package az.nurullaev.kino.ui

class YearRangeChipClick(
    private val pair: Pair<Int, Int>,
    private val state: FilterState,
    private val lo: Float,
    private val hi: Float,
) : () -> Unit {
    override fun invoke() {
        state.yearFrom = pair.first.toFloat().coerceIn(lo, hi)
        // Clamping from the new yearFrom keeps yearTo at or above it.
        state.yearTo = pair.second.toFloat().coerceIn(state.yearFrom, hi)
        state.yearsTouched = true
    }
}
