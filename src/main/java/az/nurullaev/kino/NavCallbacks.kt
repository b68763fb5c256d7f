package az.nurullaev.kino

import android.net.Uri
import androidx.navigation.NavHostController
import az.nurullaev.kino.data.CastMember
import az.nurullaev.kino.ui.FocusMemory

/**
 * Колбэки навигации: открытие карточки, полки и страницы актёра.
 */
internal class NavCallbacks(
    private val controller: NavHostController,
) {
    /**
     * Both values are stored before navigate, while focusedTag still holds the tag that was
     * focused when the card was clicked.
     */
    val detailClick: (Int) -> Unit = { id ->
        // Запоминаем открытый id и тег, на котором стоял фокус.
        FocusMemory.openedId = id
        FocusMemory.openedTag = FocusMemory.focusedTag
        controller.navigate("detail/$id")
    }

    val shelfClick: (String) -> Unit = { key -> controller.navigate("shelf/$key") }

    /**
     * The name and photo are URI-encoded so spaces or '/', '?', '&' cannot break the route. A
     * blank photo counts as no photo.
     */
    val actorClick: (CastMember) -> Unit = { member ->
        // Фото передаём в маршрут, только если оно есть.
        var route = "actor/${Uri.encode(member.name)}"
        member.photo?.takeIf { it.isNotBlank() }?.let { route += "?photo=${Uri.encode(it)}" }
        controller.navigate(route)
    }
}
