package com.google.androidbrowserhelper.trusted;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

/**
 * Stand-in for the launcher library's launcher activity, which no registry here serves in a
 * version that fits: opens the URL in the launcher's manifest meta-data, then finishes.
 */
public abstract class LauncherActivity extends Activity {
    static final String METADATA_DEFAULT_URL = "android.support.customtabs.trusted.DEFAULT_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!shouldLaunchImmediately()) return;
        new TwaLauncher(this).launch(getLaunchingUrl(), getFallbackStrategy(), this::finish);
    }

    protected boolean shouldLaunchImmediately() {
        return true;
    }

    /** Opens the URL when no installed app can host it. */
    protected abstract TwaLauncher.FallbackStrategy getFallbackStrategy();

    /**
     * Unlike the library, which opens the intent's data URI when given one, this stub ignores it.
     */
    private Uri getLaunchingUrl() {
        try {
            return Uri.parse(getPackageManager()
                    .getActivityInfo(getComponentName(), PackageManager.GET_META_DATA)
                    .metaData.getString(METADATA_DEFAULT_URL));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
