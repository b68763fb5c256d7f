package coil.util;

import android.graphics.Bitmap;

import coil.network.HttpException;
import coil.request.CachePolicy;
import coil.request.DefaultRequestOptions;
import coil.request.ImageRequest;
import coil.size.DisplaySizeResolver;
import coil.size.Precision;
import coil.transition.NoneTransition$Factory;
import coil.transition.Transition$Factory;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.android.HandlerContext;
import kotlinx.coroutines.internal.MainDispatcherLoader;
import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public abstract class _Requests {
    /** Varsayılan sorğu parametrləri. */
    public static final DefaultRequestOptions DEFAULT_REQUEST_OPTIONS;

    static {
        DefaultScheduler defaultDispatcher = Dispatchers.Default;
        // The immediate main dispatcher skips a re-dispatch when the caller is already on the main
        // thread.
        HandlerContext mainDispatcher = MainDispatcherLoader.dispatcher.immediate;
        DefaultIoScheduler ioDispatcher = Dispatchers.IO;
        NoneTransition$Factory none = Transition$Factory.NONE;
        Precision automatic = Precision.AUTOMATIC;
        Bitmap.Config config = _Utils.DEFAULT_BITMAP_CONFIG;
        CachePolicy enabled = CachePolicy.ENABLED;
        // The arguments are positional. The IO dispatcher fills the three dispatcher slots after
        // the main one. The three nulls leave the placeholder, error and fallback images unset,
        // and all three cache policies are enabled.
        DEFAULT_REQUEST_OPTIONS = new DefaultRequestOptions(
                mainDispatcher,
                ioDispatcher,
                ioDispatcher,
                ioDispatcher,
                none,
                automatic,
                config,
                true,
                false,
                null,
                null,
                null,
                enabled,
                enabled,
                enabled
        );
    }

    public static final boolean getAllowInexactSize(ImageRequest $this$allowInexactSize) {
        // This relies on the order of the Precision enum: 0 is EXACT, 1 is INEXACT and 2 is
        // AUTOMATIC. Reordering the enum changes the result.
        int ordinal = $this$allowInexactSize.precision.ordinal();
        if (ordinal == 0) {
            return false;
        }
        if (ordinal == 1) {
            return true;
        }
        if (ordinal != 2) {
            throw new HttpException();
        }
        // Avtomatik dəqiqlik: ölçü ekrandan götürülürsə və açıq təyin edilməyibsə
        return $this$allowInexactSize.defined.sizeResolver == null
                && $this$allowInexactSize.sizeResolver instanceof DisplaySizeResolver;
    }
}
