/*
 * Checks, under Robolectric, where the app's launcher entry sends the user. With a network that
 * has internet capability and a registered Custom Tabs service, it hands the site URL to that
 * service's package. With a network but no such service, it opens GkWebViewActivity with the URL
 * as an extra. With no network, it opens only OfflineActivity. Each test first sets up
 * connectivity and the package manager, then calls launch() and reads the intent the launcher
 * started, and finally checks that the launcher finishes.
 */
package ir.selraren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

@RunWith(RobolectricTestRunner.class)
public class GkLauncherActivityTest {

    /** Robolectric's default network has no INTERNET capability; this gives it one. */
    static void goOnline() {
        ConnectivityManager cm =
                RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Only INTERNET is added to an empty capability set; the other test classes call this same
        // helper to switch from offline to online partway through a test.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // The capabilities are attached to the current active network, so any lookup of the active
        // network's capabilities now reports internet.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /** Starts the activity that the manifest's launcher intent names, as a home screen does. */
    private static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Fails early if the manifest's launcher entry points anywhere but GkLauncherActivity, so
        // the tests exercise the real entry point.
        assertEquals(GkLauncherActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so any redirect the launcher makes in those
        // callbacks is already recorded when this returns.
        return Robolectric.buildActivity(GkLauncherActivity.class, intent).setup().get();
    }

    @Test
    public void onlineWithProviderSendsTheSiteToTheProvider() {
        goOnline();
        ComponentName provider = new ComponentName("org.example.browser", "org.example.browser.Tabs");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addServiceIfNotPresent(provider);
        // The service is registered under the Custom Tabs service action, so a query for that
        // action finds it and the launch takes the provider path.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForService(
                provider, new IntentFilter("android.support.customtabs.action.CustomTabsService"));

        Activity launcher = launch();

        Intent sent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://site.example/", sent.getDataString());
        assertEquals("org.example.browser", sent.getPackage());
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void onlineWithoutProviderOpensTheWebView() {
        goOnline();

        Activity launcher = launch();

        Intent sent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GkWebViewActivity.class.getName(), sent.getComponent().getClassName());
        assertEquals("https://site.example/", sent.getStringExtra(GkWebViewActivity.EXTRA_URL));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void offlineOpensTheOfflineScreenOnly() {
        Activity launcher = launch();

        Intent sent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(OfflineActivity.class.getName(), sent.getComponent().getClassName());
        // A second started activity would mean the launcher also tried the web view or a provider;
        // offline must start exactly one screen.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertTrue(launcher.isFinishing());

        // No active network at all counts as offline too.
        goOnline();
        // The capabilities still report internet but there is no active network info, and isOnline
        // must still return false.
        shadowOf(launcher.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertFalse(GkLauncherActivity.isOnline(launcher));
    }
}
