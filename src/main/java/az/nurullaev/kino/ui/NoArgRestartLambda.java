/*
 * Re-runs one argument-less composable when its recompose scope restarts. The constructor stores
 * the caller's change flags and a kind. invoke takes the Composer and an Integer, picks the
 * composable by kind, and calls it with the Composer and the stored flags with bit 0 set. Only
 * kind 0 passes an argument, AppContent.root, which goes to NurKinoTheme.
 */
package az.nurullaev.kino.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import az.nurullaev.kino.AppContent;
import az.nurullaev.kino.MainActivityKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * As a raw Function2, invoke receives Objects and casts them, so anything other than a Composer
 * and an Integer throws ClassCastException.
 */
public final class NoArgRestartLambda implements Function2 {
    /**
     * These are the caller's change flags, replayed when the scope restarts.
     */
    public final /* synthetic */ int $$changed;
    /**
     * kind chooses which composable is restarted. The one-argument constructor always sets it to
     * 0.
     */
    public final /* synthetic */ int kind;

    public /* synthetic */ NoArgRestartLambda(int changed) {
        this.kind = 0;
        this.$$changed = changed;
    }

    /**
     * Kinds 1 to 8 each pick a fixed target; any other value, negative ones included, goes to the
     * default branch.
     */
    public /* synthetic */ NoArgRestartLambda(int changed, int kind) {
        this.kind = kind;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int $$changed = this.$$changed;
        int kind = this.kind;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (kind) {
            case 0:
                // This throws NullPointerException when the second argument is null.
                num.getClass();
                // Setting bit 0 forces the restarted call to recompose instead of skipping.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags($$changed | 1);
                ThemeKt.NurKinoTheme(AppContent.root, composer, updateChangedFlags);
                return unit;
            case 1:
                // intValue() throws NullPointerException on a null Integer, so every branch fails
                // on a null second argument, as case 0 does.
                num.intValue();
                // With a stored flag value of 4, updateChangedFlags receives 5; a value that
                // already has bit 0 set passes through the OR unchanged.
                MainActivityKt.AppRoot(composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
                return unit;
            case 2:
                num.intValue();
                MainActivityKt.SyncGate(composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
                return unit;
            case 3:
                num.intValue();
                MainActivityKt.NotificationPermissionGate(composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
                return unit;
            // Kinds 3, 4 and 5 all restart NotificationPermissionGate.
            case 4:
                num.intValue();
                MainActivityKt.NotificationPermissionGate(composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
                return unit;
            case 5:
                num.intValue();
                MainActivityKt.NotificationPermissionGate(composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
                return unit;
            case 6:
                num.intValue();
                // Kinds 6 and 7 restart sections of the settings screen.
                SettingsScreenKt.ServerSection(composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
                return unit;
            case 7:
                num.intValue();
                SettingsScreenKt.AccountSection(composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
                return unit;
            case 8:
                num.intValue();
                UpdateGateKt.UpdateGate(composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
                return unit;
            // Any kind above 7, including 8, restarts UpdateGate.
            default:
                // Negative kinds also reach this branch, for example kind -1.
                num.intValue();
                UpdateGateKt.UpdateGate(composer, RecomposeScopeImplKt.updateChangedFlags($$changed | 1));
                return unit;
        }
    }
}
