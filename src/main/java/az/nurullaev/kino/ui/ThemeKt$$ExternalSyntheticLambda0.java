package az.nurullaev.kino.ui;

import androidx.compose.runtime.AnchoredGroupPath;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import az.nurullaev.kino.ComposableSingletons$MainActivityKt;
import az.nurullaev.kino.MainActivityKt;

import coil.util._Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;

public final class ThemeKt$$ExternalSyntheticLambda0 implements Function2 {
    /**
     * These are the caller's change flags, replayed when the scope restarts.
     */
    public final /* synthetic */ int $$changed;
    /**
     * kind chooses which composable is restarted. The one-argument constructor always sets it to
     * 0.
     */
    public final /* synthetic */ int kind;

    public /* synthetic */ ThemeKt$$ExternalSyntheticLambda0(int i) {
        this.kind = 0;
        ComposableLambdaImpl content = ComposableSingletons$MainActivityKt.lambda_1;
        this.$$changed = i;
    }

    public /* synthetic */ ThemeKt$$ExternalSyntheticLambda0(int i, int val) {
        this.kind = val;
        this.$$changed = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        int $$changed = this.$$changed;
        int kind = this.kind;
        ComposerImpl composerImpl = (ComposerImpl) obj;
        Integer num = (Integer) obj2;
        switch (kind) {
            case 0:
                // This throws NullPointerException when the second argument is null.
                num.getClass();
                // Setting bit 0 forces the restarted call to recompose instead of skipping.
                int updateChangedFlags = AnchoredGroupPath.updateChangedFlags($$changed | 1);
                ComposableLambdaImpl content = ComposableSingletons$MainActivityKt.lambda_1;
                ThemeKt.NurKinoTheme(updateChangedFlags, composerImpl);
                return unit;
            case 1:
                num.intValue();
                MainActivityKt.AppRoot(AnchoredGroupPath.updateChangedFlags($$changed | 1), composerImpl);
                return unit;
            case 2:
                num.intValue();
                MainActivityKt.SyncGate(AnchoredGroupPath.updateChangedFlags($$changed | 1), composerImpl);
                return unit;
            case 3:
                num.intValue();
                MainActivityKt.NotificationPermissionGate(AnchoredGroupPath.updateChangedFlags($$changed | 1), composerImpl);
                return unit;
            // Kinds 3, 4 and 5 all restart NotificationPermissionGate.
            case 4:
                num.intValue();
                MainActivityKt.NotificationPermissionGate(AnchoredGroupPath.updateChangedFlags($$changed | 1), composerImpl);
                return unit;
            case 5:
                num.intValue();
                MainActivityKt.NotificationPermissionGate(AnchoredGroupPath.updateChangedFlags($$changed | 1), composerImpl);
                return unit;
            case 6:
                num.intValue();
                RangesKt.ServerSection(AnchoredGroupPath.updateChangedFlags($$changed | 1), composerImpl);
                return unit;
            case 7:
                num.intValue();
                RangesKt.AccountSection(AnchoredGroupPath.updateChangedFlags($$changed | 1), composerImpl);
                return unit;
            case 8:
                num.intValue();
                _Collections.UpdateGate(AnchoredGroupPath.updateChangedFlags($$changed | 1), composerImpl);
                return unit;
            // Any kind above 7, including 8, restarts UpdateGate.
            default:
                num.intValue();
                _Collections.UpdateGate(AnchoredGroupPath.updateChangedFlags($$changed | 1), composerImpl);
                return unit;
        }
    }
}
