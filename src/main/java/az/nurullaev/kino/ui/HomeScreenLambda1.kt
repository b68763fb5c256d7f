package az.nurullaev.kino.ui

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

/** Перезапуск при перекомпоновке: ShowAllCard (kind 0) или SettingsScreen с сохранёнными флагами. */
public class HomeScreenLambda1(private val changed: Int, private val kind: Int, private val onClick: () -> Unit) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                // Setting bit 1 marks the restarted call as forced, so ShowAllCard runs again
                // instead of skipping with the saved flags.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                ShowAllCard(onClick, composer, updateChangedFlags)
            }
            else -> {
                // Any other kind restarts SettingsScreen the same forced way.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                SettingsScreen(onClick, composer, updateChangedFlags)
            }
        }
    }
}
