package az.nurullaev.kino

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.navOptions

/** Навигационные действия дестинейшенов: шаг назад и возврат на главную. */
class AppRootNavActions(navController: NavHostController, homeOptions: NavOptionsBuilder.() -> Unit) {
    /**
     * The Boolean from popBackStack is discarded.
     */
    val back: () -> Unit = { navController.popBackStack() }
    /**
     * homeOptions is applied afresh on every navigation to home.
     */
    val goHome: () -> Unit = {
        navController.navigate("home", navOptions(homeOptions))
    }
}
