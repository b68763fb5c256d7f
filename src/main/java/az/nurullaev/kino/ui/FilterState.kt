/*
 * Holds the filter form's observable Compose state in separate holders, one for each value, so
 * readers recompose only when the value they read changes. The values are the edited query, the
 * applied query, the year range, the rating and a years-touched flag.
 */
package az.nurullaev.kino.ui

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy

import az.nurullaev.kino.data.FilterQuery

/**
 * Состояние формы фильтров.
 */
class FilterState(
    query: FilterQuery,
    applied: FilterQuery?,
    yearFrom: Float,
    yearTo: Float,
    rating: Float,
) {
    /**
     * neverEqualPolicy makes every write notify readers, even when the new query equals the old
     * one.
     */
    @kotlin.jvm.JvmField
    val queryState: MutableState<FilterQuery> = mutableStateOf(query, neverEqualPolicy<FilterQuery>())

    @kotlin.jvm.JvmField
    val appliedState: MutableState<FilterQuery?> = mutableStateOf(applied, neverEqualPolicy<FilterQuery?>())

    @kotlin.jvm.JvmField
    val yearFromState: MutableFloatState = androidx.compose.runtime.mutableFloatStateOf(yearFrom)

    @kotlin.jvm.JvmField
    val yearToState: MutableFloatState = androidx.compose.runtime.mutableFloatStateOf(yearTo)

    @kotlin.jvm.JvmField
    val ratingState: MutableFloatState = androidx.compose.runtime.mutableFloatStateOf(rating)

    /**
     * Always starts false, whatever the constructor receives. Writing the same Boolean still
     * triggers recomposition.
     */
    @kotlin.jvm.JvmField
    val yearsTouchedState: MutableState<Boolean> = mutableStateOf(false, neverEqualPolicy<Boolean>())
    
    fun getQuery(): FilterQuery = queryState.value

    /** A fresh form: default query, nothing applied, years untouched, any rating. */
    constructor() : this(FilterQuery(), null, 0f, 0f, 0f)

    // Property access to the holders above; the getter is renamed on the JVM because getQuery()
    // already exists there.
    var query: FilterQuery
        @JvmName("queryValue") get() = queryState.value
        set(value) { queryState.value = value }

    var applied: FilterQuery?
        get() = appliedState.value
        set(value) { appliedState.value = value }

    var yearFrom: Float
        get() = yearFromState.floatValue
        set(value) { yearFromState.floatValue = value }

    var yearTo: Float
        get() = yearToState.floatValue
        set(value) { yearToState.floatValue = value }

    var rating: Float
        get() = ratingState.floatValue
        set(value) { ratingState.floatValue = value }

    var yearsTouched: Boolean
        get() = yearsTouchedState.value
        set(value) { yearsTouchedState.value = value }
}
