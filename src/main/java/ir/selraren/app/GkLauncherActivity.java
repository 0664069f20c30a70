package ir.selraren.app;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;

import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

import com.google.androidbrowserhelper.trusted.LauncherActivity;
import com.google.androidbrowserhelper.trusted.TwaLauncher;

/**
 * Trusted Web Activity launcher.
 *
 * Online  → Custom Tab.
 * Offline → مستقیم به OfflineActivity.
 */
public class GkLauncherActivity extends LauncherActivity {

    /**
     * Launching straight away only when online; offline, onCreate finishes this activity and hands
     * over to OfflineActivity.
     */
    @Override
    public boolean shouldLaunchImmediately() {
        // فقط وقتی آنلاین هستیم اجرا می‌کنیم؛ در حالت آفلاین onCreate به صفحه Offline می‌رود
        return isOnline(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate still runs before finish, since an Activity must call it;
        // shouldLaunchImmediately is false here, so no launch begins.
        if (!isOnline(this)) {
            super.onCreate(savedInstanceState);
            startActivity(new Intent(this, OfflineActivity.class));
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    /** بررسی دسترسی فعلی به شبکه */
    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service the check cannot tell, so it reports online and lets the
        // launch go ahead.
        if (cm == null) return true;
        Network net = cm.getActiveNetwork();
        // A null active network gives null capabilities, which counts as offline.
        NetworkCapabilities caps = cm.getNetworkCapabilities(net);
        return caps != null
                && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static void openWebView(Context ctx, TrustedWebActivityIntentBuilder builder,
            String providerPackage, Runnable completion){
        startWebView(ctx, builder, providerPackage, completion);
    }

    /**
     * FallbackStrategy:
     * اگر بازکن Custom Tab نصب نباشد، به جای باز کردن در مرورگر
     * یک WebView بومی داخل برنامه باز می‌کند.
     */
    @Override
    public TwaLauncher.FallbackStrategy getFallbackStrategy() {
        // Used only when no Custom Tabs provider can host the site; opens the in-app WebView
        // instead of a browser.
        return new GkFallbackStrategy();
    }

    /**
     * متد startWebView — توسط LauncherActivity اجرا می‌شه اگر CT در دسترس نبود.
     */
    private static void startWebView(Context ctx,
                                     TrustedWebActivityIntentBuilder builder,
                                     String providerPackage,
                                     Runnable completionRunnable) {
        // Only builder.getUri() is passed on as the launch Uri; providerPackage is not used here.
        ctx.startActivity(
                GkWebViewActivity.createIntent(ctx, builder.getUri()));
        // The completion runs after the WebView activity is started, whether or not a runnable was
        // given.
        if (completionRunnable != null) completionRunnable.run();
    }
}
