package com.google.androidbrowserhelper.trusted;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.browser.trusted.TrustedWebActivityIntentBuilder;

import java.util.List;

/**
 * Stand-in for the launcher library's TWA launcher, which no registry here serves in a version
 * that fits: hands the URL to an installed Custom Tabs provider, or to the fallback when there is
 * none.
 */
public class TwaLauncher {
    public interface FallbackStrategy {
        void launch(Context context, TrustedWebActivityIntentBuilder builder,
                String providerPackage, Runnable completion);
    }

    private final Context mContext;

    public TwaLauncher(Context context) {
        mContext = context;
    }

    /**
     * This stub sends a plain view intent, whereas the library opens a Trusted Web Activity.
     */
    public void launch(Uri url, FallbackStrategy fallback, Runnable completion) {
        List<ResolveInfo> providers = mContext.getPackageManager().queryIntentServices(
                new Intent("android.support.customtabs.action.CustomTabsService"), 0);
        if (providers.isEmpty()) {
            // No provider, so no provider package.
            fallback.launch(mContext, new TrustedWebActivityIntentBuilder(url), null, completion);
            return;
        }
        // The browser is another program: it only gets the intent.
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, url)
                .setPackage(providers.get(0).serviceInfo.packageName));
        completion.run();
    }
}
