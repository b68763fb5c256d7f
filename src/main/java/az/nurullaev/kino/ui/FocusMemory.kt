package az.nurullaev.kino.ui

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue

object FocusMemory {
    /**
     * NeverEqualPolicy makes every write notify readers, even when the same id is written again.
     */
    var openedId: Int? by mutableStateOf(null, neverEqualPolicy())
    var focusedTag: String? = null
    var openedTag: String? = null
}
