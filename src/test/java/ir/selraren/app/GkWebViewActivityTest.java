/*
 * Exercises GkWebViewActivity through Robolectric's WebView shadow. The tests cover which URL it
 * loads from its first intent and from later intents, and how its WebViewClient splits links
 * between the page and outside apps. They also check that a main-frame error swaps in the offline
 * asset page and that the retry link restores the failed URL. File uploads must flow from the
 * WebChromeClient to a picker and back, and back presses must walk page history before closing the
 * screen. Tests call the client callbacks directly and read what the shadows recorded.
 */
package ir.selraren.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.window.OnBackInvokedCallback;
import android.window.WindowOnBackInvokedDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GkWebViewActivityTest {

    /**
     * Relies on the WebView being the first child of a container that is itself the first child of
     * the content view; changing that layout breaks every test using this helper, including
     * OfflineActivityTest.
     */
    static WebView webViewOf(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /**
     * A fixed GET request with a user gesture and no redirect; only the URL and the main-frame
     * flag vary, the two things these tests change.
     */
    static WebResourceRequest request(String url, boolean mainFrame) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return mainFrame; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    /**
     * Builds the intent with createIntent and runs it through setup; the controller is returned so
     * a test can deliver more intents later.
     */
    private static ActivityController<GkWebViewActivity> open(String url) {
        return Robolectric.buildActivity(GkWebViewActivity.class,
                GkWebViewActivity.createIntent(RuntimeEnvironment.getApplication(), Uri.parse(url)))
                .setup();
    }

    private static void noAppTakesActivities() {
        // With activity checking on, starting an activity that nothing resolves fails as it would
        // on a device, which lets tests reach the no-handler branches.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void opensTheIntentUrlAndLaterOnes() throws Exception {
        ActivityController<GkWebViewActivity> screen = open("https://site.example/shop");
        WebView webView = webViewOf(screen.get());
        WebSettings settings = webView.getSettings();

        assertEquals("https://site.example/shop", shadowOf(webView).getLastLoadedUrl());
        assertTrue(settings.getJavaScriptEnabled());
        assertTrue(settings.getDomStorageEnabled());
        // The user agent must end with App/ followed by the build's version name; for example,
        // VERSION_NAME 1.2 gives the ending App/1.2.
        assertTrue(settings.getUserAgentString().endsWith("App/" + BuildConfig.VERSION_NAME));

        // A second start with a URL reaches onNewIntent only under singleTop.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, screen.get().getPackageManager()
                .getActivityInfo(screen.get().getComponentName(), 0).launchMode);
        // Delivering a second createIntent intent tests that onNewIntent loads the new URL in the
        // existing WebView.
        screen.newIntent(GkWebViewActivity.createIntent(screen.get(),
                Uri.parse("https://site.example/cart")));
        assertEquals("https://site.example/cart", shadowOf(webView).getLastLoadedUrl());
        // An intent with no URL must leave the page alone, so the last loaded URL stays the cart
        // page.
        screen.newIntent(new Intent());
        assertEquals("https://site.example/cart", shadowOf(webView).getLastLoadedUrl());

        // Started with no intent data at all, the screen falls back to the site root.
        GkWebViewActivity bare = Robolectric.setupActivity(GkWebViewActivity.class);
        assertEquals("https://site.example/", shadowOf(webViewOf(bare)).getLastLoadedUrl());
    }

    @Test
    public void ownSiteStaysInsideAndOtherLinksGoOutside() {
        GkWebViewActivity activity = open("https://site.example/").get();
        WebView webView = webViewOf(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://site.example/a", true)));
        // Scheme and host are compared without regard to case, and a www prefix still counts as
        // the app's own site, so this upper-case http URL stays inside.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("HTTP://WWW.Site.Example/b", true)));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Returning true means the WebView does not load the URL itself; instead the activity
        // starts a VIEW intent for it.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("https://other.example/", true)));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://other.example/", sent.getDataString());
    }

    @Test
    public void intentLinksOpenOnlyAsBrowsableWithTheirFallback() {
        GkWebViewActivity activity = open("https://site.example/").get();
        WebView webView = webViewOf(activity);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The intent names a component and carries a selector and a fallback URL, so the link
        // built from it shows whether the activity strips both and adds the browsable category.
        Intent aimed = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=x"))
                .setComponent(new ComponentName("org.example.store", "org.example.store.Main"))
                .putExtra("browser_fallback_url", "https://fallback.example/");
        aimed.setSelector(new Intent(Intent.ACTION_MAIN));
        // Serialises the intent to an intent: URI, the form a page link would carry.
        String link = aimed.toUri(Intent.URI_INTENT_SCHEME);

        assertTrue(client.shouldOverrideUrlLoading(webView, request(link, true)));
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertTrue(sent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(sent.getComponent());
        assertNull(sent.getSelector());
        assertEquals("market://details?id=x", sent.getDataString());
        // Exactly one intent starts, so the fallback is not also opened when a handler exists.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With no app for it, the fallback opens.
        noAppTakesActivities();
        Intent fallback = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fallback.example/"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        // Only the fallback URL resolves, so starting the market intent fails, and the client must
        // then start a VIEW intent for browser_fallback_url instead.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(fallback, browser);
        assertTrue(client.shouldOverrideUrlLoading(webView, request(link, true)));
        assertEquals("https://fallback.example/",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // A malformed intent: link is taken and nothing starts.
        assertTrue(client.shouldOverrideUrlLoading(webView,
                request("intent:#Intent;S.browser_fallback_url=https://fallback.example/", true)));
        // The fallback URL here resolves to the registered browser, yet nothing starts, so this
        // link's fallback is not used.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mainFrameErrorShowsTheOfflinePageAndRetryReloadsIt() {
        GkWebViewActivity activity = open("https://site.example/").get();
        WebView webView = webViewOf(activity);
        ShadowWebView web = shadowOf(webView);
        WebViewClient client = web.getWebViewClient();

        // The error argument is null, so the client must decide from the request alone; a failed
        // subresource such as an image leaves the page URL loaded.
        client.onReceivedError(webView, request("https://site.example/logo.png", false), null);
        assertEquals("https://site.example/", web.getLastLoadedUrl());

        client.onReceivedError(webView, request("https://site.example/orders", true), null);
        // A main-frame failure replaces the page with the bundled offline asset.
        assertEquals("file:///android_asset/offline.html", web.getLastLoadedUrl());

        // While still offline, retry is taken but loads nothing new.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("gk://retry", true)));
        assertEquals("file:///android_asset/offline.html", web.getLastLoadedUrl());

        GkLauncherActivityTest.goOnline();
        assertTrue(client.shouldOverrideUrlLoading(webView, request("gk://retry", true)));
        // Once online, retry reloads the URL that failed, the orders page, not the site root the
        // screen opened with.
        assertEquals("https://site.example/orders", web.getLastLoadedUrl());
    }

    /** Robolectric cannot parse a picker's result; this takes its one picked Uri. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class PickerResult {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // A null data intent gives null; otherwise the result is an array holding its one Uri.
            return data == null ? null : new Uri[] {data.getData()};
        }
    }

    /**
     * An image picker whose createIntent gives a GET_CONTENT intent for images, which the activity
     * is expected to start for a result.
     */
    private static WebChromeClient.FileChooserParams picker() {
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            }
        };
    }

    @Test
    @Config(shadows = PickerResult.class)
    public void uploadsReachThePageOnce() {
        GkWebViewActivity activity = open("https://site.example/").get();
        WebView webView = webViewOf(activity);
        WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        List<Uri[]> first = new ArrayList<>();
        List<Uri[]> second = new ArrayList<>();

        assertTrue(chrome.onShowFileChooser(webView, first::add, picker()));
        // Opening a second chooser while the first is pending must answer the first callback
        // exactly once with null, so the page's earlier request does not stay waiting.
        assertTrue(chrome.onShowFileChooser(webView, second::add, picker()));
        assertEquals(1, first.size());
        assertNull(first.get(0));

        // The chooser started for a result belongs to the second request, and both results below
        // are delivered to it.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri photo = Uri.parse("content://media/photo/1");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        // Only the first result reaches the page, so second still holds one entry after the
        // duplicate delivery.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(1, second.size());
        assertEquals(photo, second.get(0)[0]);

        noAppTakesActivities();
        ValueCallback<Uri[]> unused = value -> { };
        // With no app to pick files, onShowFileChooser returns false, which tells the WebView no
        // chooser was shown.
        assertFalse(chrome.onShowFileChooser(webView, unused, picker()));
    }

    @Test
    public void backGoesBackInThePageThenLeaves() {
        // The manifest's enableOnBackInvokedCallback, which Debian's aapt cannot package.
        ShadowApplication.setEnableOnBackInvokedCallback(true);
        GkWebViewActivity activity = open("https://site.example/").get();
        WebView webView = webViewOf(activity);
        ShadowWebView web = shadowOf(webView);
        WindowOnBackInvokedDispatcher dispatcher =
                activity.getWindow().getDecorView().getViewRootImpl().getOnBackInvokedDispatcher();
        // Before any page history, the top callback is the framework's own, kept as a baseline.
        OnBackInvokedCallback system = dispatcher.getTopCallback();

        web.pushEntryToHistory("https://site.example/");
        web.pushEntryToHistory("https://site.example/a");
        // Reporting a visit when there is history to go back to must make the activity register
        // its own callback above the system one.
        web.getWebViewClient().doUpdateVisitedHistory(webView, "https://site.example/a", false);
        OnBackInvokedCallback inPage = dispatcher.getTopCallback();
        assertNotSame(system, inPage);

        // One in-page back calls goBack once, and with no earlier entry left in the shadow, the
        // system callback is on top again.
        inPage.onBackInvoked();
        assertEquals(1, web.getGoBackInvocations());
        assertSame(system, dispatcher.getTopCallback());

        web.pushEntryToHistory("https://site.example/b");
        // onBackPressed follows the same rule: with another entry pushed, it goes back in the page
        // instead of closing.
        activity.onBackPressed();
        assertEquals(2, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // With no page history left, back finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
