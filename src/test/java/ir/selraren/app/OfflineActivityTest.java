/*
 * Checks OfflineActivity, which shows the bundled offline.html in a WebView on a green root that
 * takes the system bar insets as padding. The page's retry link relaunches GkLauncherActivity and
 * finishes once the network has internet, and shows a still-offline toast while it does not. Any
 * other link goes to an outside VIEW handler. The tests reuse the WebView lookup and request
 * builder from GkWebViewActivityTest, and goOnline from GkLauncherActivityTest.
 */
package ir.selraren.app;

import static ir.selraren.app.GkWebViewActivityTest.request;
import static ir.selraren.app.GkWebViewActivityTest.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowInsets;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class OfflineActivityTest {

    @Test
    public void opensTheOfflinePageFromTheAssets() throws Exception {
        OfflineActivity activity = Robolectric.setupActivity(OfflineActivity.class);

        assertEquals("file:///android_asset/offline.html",
                shadowOf(webViewOf(activity)).getLastLoadedUrl());
        try (InputStream page = activity.getAssets().open("offline.html")) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8)
                    .contains("href=\"gk://retry\""));
        }
    }

    @Test
    public void rootIsGreenAndPaddedByTheSystemBars() {
        OfflineActivity activity = Robolectric.setupActivity(OfflineActivity.class);
        View root = (View) webViewOf(activity).getParent();
        // A 63 px status bar on top and a 42 px navigation bar at the bottom are different enough
        // that a swapped side would fail.
        WindowInsets bars = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 63, 0, 0))
                .setInsets(WindowInsets.Type.navigationBars(), Insets.of(0, 0, 0, 42))
                .build();

        // The returned insets show whether the root consumed them.
        WindowInsets left = root.dispatchApplyWindowInsets(bars);

        assertEquals(activity.getColor(R.color.gk_green),
                ((ColorDrawable) root.getBackground()).getColor());
        // Each bar's inset becomes padding on its own side, so the result is 63 on top, 42 at the
        // bottom and 0 on the left and right.
        assertEquals(0, root.getPaddingLeft());
        assertEquals(63, root.getPaddingTop());
        assertEquals(0, root.getPaddingRight());
        assertEquals(42, root.getPaddingBottom());
        // The root consumes the insets, so its children are not padded a second time.
        assertTrue(left.isConsumed());
    }

    @Test
    public void retryLinkWaitsForTheNetworkThenRelaunches() {
        OfflineActivity activity = Robolectric.setupActivity(OfflineActivity.class);
        WebView webView = webViewOf(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // While still offline, retry is taken, a toast shows the still_offline string and the
        // screen stays open.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("gk://retry", true)));
        assertEquals(activity.getString(R.string.still_offline), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        GkLauncherActivityTest.goOnline();
        assertTrue(client.shouldOverrideUrlLoading(webView, request("gk://retry", true)));
        // Once online, the launcher starts again and decides afresh between provider, web view and
        // offline screen, and this screen finishes.
        assertEquals(GkLauncherActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherLinksGoToAnOutsideHandler() {
        OfflineActivity activity = Robolectric.setupActivity(OfflineActivity.class);
        WebView webView = webViewOf(activity);

        // Links other than retry are not loaded here; true means the client handled the link by
        // starting a VIEW intent.
        assertTrue(shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, request("https://other.example/help", true)));

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://other.example/help", sent.getDataString());
    }
}
