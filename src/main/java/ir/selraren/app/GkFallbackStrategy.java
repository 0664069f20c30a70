package ir.selraren.app;

import android.content.Context;
import android.view.View;

import androidx.browser.trusted.TrustedWebActivityIntentBuilder;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.androidbrowserhelper.trusted.TwaLauncher;

/**
 * Fallback chosen by {@link GkLauncherActivity} when no Trusted Web
 * Activity provider is installed: open the site in the in-app WebView
 * instead of Chrome, so the user never leaves the app.
 */
public final class GkFallbackStrategy
        implements OnApplyWindowInsetsListener, TwaLauncher.FallbackStrategy {
    /**
     * Insets listener set up by SystemBars; pads the view by the system bars.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        return SystemBars.applyInsets(view, windowInsets);
    }

    @Override
    public void launch(Context context, TrustedWebActivityIntentBuilder builder,
            String providerPackage, Runnable completion) {
        // Passes the provider package and completion through; only the builder's Uri is what gets
        // opened.
        GkLauncherActivity.openWebView(context, builder, providerPackage, completion);
    }
}
