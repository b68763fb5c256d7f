package az.nurullaev.kino.ui;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.tokens.ColorDarkTokens;
import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;

import az.nurullaev.kino.ComposableSingletons$MainActivityKt;

public abstract class ThemeKt {
    public static final ColorScheme Dark;
    /**
     * Colors are packed ARGB values, which is why they are held as long.
     */
    public static final long Accent = ColorKt.Color(4285156320L);
    public static final long Bg = ColorKt.Color(4279111185L);
    public static final long Surface1 = ColorKt.Color(4279703325L);
    /** İkincil yüzey. */
    public static final long Surface2 = ColorKt.Color(4280229671L);

    static {
        long onPrimary = Color.White;
        long secondary = ColorKt.Color(4283357344L);
        // onBackground and onSurface share one value, so changing one does not change the other.
        long onBackground = ColorKt.Color(4293717233L);
        long onSurface = ColorKt.Color(4293717233L);
        long onSurfaceVariant = ColorKt.Color(4289111731L);
        long outline = ColorKt.Color(4281545535L);
        StaticProvidableCompositionLocal localColorScheme = ColorSchemeKt.LocalColorScheme;
        long inversePrimary = ColorDarkTokens.InversePrimary;
        long inverseSurface = ColorDarkTokens.InverseSurface;
        long inverseOnSurface = ColorDarkTokens.InverseOnSurface;
        long onTertiaryContainer = ColorDarkTokens.OnTertiaryContainer;
        long tertiaryContainer = ColorDarkTokens.TertiaryContainer;
        long onTertiary = ColorDarkTokens.OnTertiary;
        long tertiary = ColorDarkTokens.Tertiary;
        long error = ColorDarkTokens.Error;
        long onErrorContainer = ColorDarkTokens.OnErrorContainer;
        long errorContainer = ColorDarkTokens.ErrorContainer;
        long onError = ColorDarkTokens.OnError;
        // The arguments are positional and all of type long, so a swapped pair still compiles.
        // Accent is passed twice: as primary and again as surfaceTint after onSurfaceVariant.
        Dark = new ColorScheme(
                Accent, onPrimary,
                ColorDarkTokens.PrimaryContainer,
                ColorDarkTokens.OnPrimaryContainer,
                inversePrimary,
                secondary,
                ColorDarkTokens.OnSecondary,
                ColorDarkTokens.SecondaryContainer,
                ColorDarkTokens.OnSecondaryContainer,
                tertiary,
                onTertiary,
                tertiaryContainer,
                onTertiaryContainer,
                Bg, onBackground,
                Surface1, onSurface,
                Surface2, onSurfaceVariant,
                Accent,
                inverseSurface,
                inverseOnSurface,
                error,
                onError,
                errorContainer,
                onErrorContainer,
                outline,
                ColorDarkTokens.OutlineVariant,
                ColorDarkTokens.Scrim,
                ColorDarkTokens.SurfaceBright,
                ColorDarkTokens.SurfaceDim,
                ColorDarkTokens.SurfaceContainer,
                ColorDarkTokens.SurfaceContainerHigh,
                ColorDarkTokens.SurfaceContainerHighest,
                ColorDarkTokens.SurfaceContainerLow,
                ColorDarkTokens.SurfaceContainerLowest
        );
    }

    public static final void NurKinoTheme(int changed, ComposerImpl composer) {
        ComposableLambdaImpl content = ComposableSingletons$MainActivityKt.lambda_1;
        composer.startRestartGroup(1418896587);
        int dirty;
        // Bits 1–2 being zero means the caller gave no change state for the content slot, so the
        // instance is compared. A result of 4 means changed and 2 means same.
        if ((changed & 6) == 0) {
            dirty = (composer.changedInstance(content) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // A low pair of 2 means nothing changed and there is no forced recomposition, so the group
        // can be skipped.
        if ((dirty & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // This moves the slot-0 bits (mask 0xe) into MaterialTheme's fourth slot (mask
            // 0x1c00). For example, dirty 4 gives 0x800. The 6 marks Dark, the first argument, as
            // static.
            int flags = dirty << 9 & 0x1c00 | 6;
            MaterialThemeKt.MaterialTheme(Dark, null, null, composer, flags);
        }
        RecomposeScopeImpl scope = composer.endRestartGroup();
        if (scope != null) {
            // The restart block re-enters with the original changed flags, not with dirty.
            scope.block = new ThemeKt$$ExternalSyntheticLambda0(changed);
        }
    }

    public static final long getSurface2() {
        return Surface2;
    }
}
