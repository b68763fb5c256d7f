@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package az.nurullaev.kino.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

/** Перезапуск при перекомпоновке: ShowAllCard (kind 0) или SettingsScreen с сохранёнными флагами. */
public class HomeScreenLambda1(private val changed: Int, private val kind: Int, private val onClick: () -> Unit) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            0 -> {
                // Setting bit 0 marks the restarted call as forced, so ShowAllCard runs again
                // instead of skipping with the saved flags.
                val updateChangedFlags = updateChangedFlags(changed or 1)
                invokeComposable({ ShowAllCard(onClick) }, composer, updateChangedFlags)
            }
            else -> {
                // Any other kind restarts SettingsScreen the same forced way.
                val updateChangedFlags = updateChangedFlags(changed or 1)
                invokeComposable({ SettingsScreen(onClick) }, composer, updateChangedFlags)
            }
        }
    }
}
