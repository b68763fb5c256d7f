/*
 * Shows a category's name as a plain text label.
 */
package az.nurullaev.kino.ui

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import az.nurullaev.kino.data.Category

private class CategoryLabel(private val cat: Category) {
    @Composable fun Content() { Text(cat.name) }
}
