/*
 * Shows the site in a full-screen WebView inside the SystemBars root, starting from the URL passed
 * by createIntent or from launch_url. Every navigation goes through handleUrl: the site's own
 * http(s) hosts stay in the view, gk: links from the offline page retry mFailedUrl, and other
 * schemes go to external activities. A failed main-frame load swaps in the bundled offline page. A
 * file-chooser request keeps its callback in mFileCallback until onActivityResult answers it. On
 * API 33 and up, a back callback is registered only while the WebView has history.
 */
package ir.selraren.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.window.OnBackInvokedCallback;

import java.net.URISyntaxException;
import java.util.Locale;

/**
 * In-app WebView fallback used when the phone has no Trusted Web Activity
 * provider: the site opens in this view, with edge-to-edge layout, back
 * navigation, and file-picker support for uploads.
 */
public class GkWebViewActivity extends Activity {

    /**
     * Key for the URL string extra, read in onCreate and in onNewIntent.
     */
    static final String EXTRA_URL = "ir.selraren.app.URL";

    /**
     * Request code that onActivityResult matches to route a picker result to mFileCallback.
     */
    private static final int REQUEST_FILE = 1;
    /**
     * Bundled page loaded in place of a main-frame page that failed to load.
     */
    private static final String OFFLINE_PAGE = "file:///android_asset/offline.html";

    private WebView mWebView;
    /**
     * Pending file-chooser answer; at most one is held, and it is reset to null once answered.
     */
    private ValueCallback<Uri[]> mFileCallback;
    /**
     * True while mBackCallback is registered, so registration changes only when canGoBack changes.
     */
    private boolean mBackRegistered;
    /**
     * Created once and reused, so unregister receives the same instance that was registered.
     */
    private OnBackInvokedCallback mBackCallback;
    /**
     * URL of the last main-frame load that failed; the gk retry reloads it, or launch_url when
     * this is null.
     */
    private String mFailedUrl;

    /**
     * launchUrl must be non-null, since toString is called on it.
     */
    public static Intent createIntent(Context context, Uri launchUrl) {
        return new Intent(context, GkWebViewActivity.class)
                .putExtra(EXTRA_URL, launchUrl.toString());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = SystemBars.setUp(this);

        mWebView = new WebView(this);
        mWebView.setBackgroundColor(0xFFF7F5EF);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        // An https page never loads http subresources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setUserAgentString(
                settings.getUserAgentString() + " GanjinehApp/" + BuildConfig.VERSION_NAME);
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView v, WebResourceRequest request, WebResourceError e) {
                // Only main-frame errors swap pages; a failed image or script leaves the current
                // page as it is.
                if (request.isForMainFrame()) {
                    mFailedUrl = request.getUrl().toString();
                    v.loadUrl(OFFLINE_PAGE);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true blocks the load in this WebView; returning false lets it proceed
                // here.
                return handleUrl(request.getUrl());
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                // Every history change rechecks canGoBack; for example, the first link followed
                // from the start page makes it true, which registers the back callback.
                updateBackCallback();
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                    FileChooserParams fileChooserParams) {
                // A callback that is still pending is answered with null (cancelled) before the
                // new one replaces it, so no earlier request is left unanswered.
                if (mFileCallback != null) mFileCallback.onReceiveValue(null);
                mFileCallback = filePathCallback;
                try {
                    startActivityForResult(fileChooserParams.createIntent(), REQUEST_FILE);
                } catch (ActivityNotFoundException e) {
                    // With no picker app, the callback is dropped and false tells WebView that no
                    // chooser was shown.
                    mFileCallback = null;
                    return false;
                }
                return true;
            }
        });

        root.addView(mWebView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        // On a fresh start, or when restoreState returns null because it could not apply the saved
        // state, the intent URL is loaded; otherwise the restored history stands.
        if (savedInstanceState == null || mWebView.restoreState(savedInstanceState) == null) {
            String url = getIntent().getStringExtra(EXTRA_URL);
            mWebView.loadUrl(url != null ? url : getString(R.string.launch_url));
        }
    }

    private boolean handleUrl(Uri uri) {
        // The scheme is compared in lower case; a URI without a scheme gets the empty string and
        // falls through to the external ACTION_VIEW branch.
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(Locale.ROOT);
        // Retry link from the offline page: reload the failed page once back online.
        if ("gk".equals(scheme)) {
            // While the device is still offline, the tap does nothing and the offline page stays.
            if (GkLauncherActivity.isOnline(this)) {
                mWebView.loadUrl(mFailedUrl != null ? mFailedUrl : getString(R.string.launch_url));
            }
            return true;
        }
        if (("https".equals(scheme) || "http".equals(scheme)) && isOwnHost(uri.getHost())) {
            // Links to the site itself stay inside this WebView; everything
            // else goes to an external handler.
            return false;
        }
        if ("intent".equals(scheme)) {
            Intent intent;
            try {
                intent = Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                return true;
            }
            // The parsed intent is limited to browsable activities, and clearing the component and
            // selector leaves resolution to intent matching rather than to a component named in
            // the link.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            String fallback = intent.getStringExtra("browser_fallback_url");
            // browser_fallback_url is opened only when no activity accepts the intent itself.
            if (!openExternal(intent) && fallback != null) {
                openExternal(new Intent(Intent.ACTION_VIEW, Uri.parse(fallback)));
            }
            return true;
        }
        openExternal(new Intent(Intent.ACTION_VIEW, uri));
        return true;
    }

    /**
     * Exact, case-insensitive match on two hosts; a null host or any other subdomain is treated as
     * external.
     */
    private static boolean isOwnHost(String host) {
        return "site.example".equalsIgnoreCase(host)
                || "www.site.example".equalsIgnoreCase(host);
    }

    /**
     * Returns false instead of throwing when nothing handles the intent or the intent may not be
     * started; NEW_TASK is added before starting.
     */
    private boolean openExternal(Intent intent) {
        try {
            startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (ActivityNotFoundException | SecurityException ignored) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE && mFileCallback != null) {
            // parseResult turns the picker's result into a Uri array, or null on cancel, and the
            // callback is then cleared.
            mFileCallback.onReceiveValue(
                    WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            mFileCallback = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String url = intent.getStringExtra(EXTRA_URL);
        // A reused activity loads a new URL only when the extra is present.
        if (url != null) mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back path used when no OnBackInvokedCallback handles the press: step back in page
        // history, else leave the activity.
        if (mWebView.canGoBack()) mWebView.goBack();
        else super.onBackPressed();
    }

    private void onBackInvoked() {
        if (mWebView.canGoBack()) mWebView.goBack();
        // Rechecks after stepping back; at the first page the callback is unregistered, so the
        // next back press reaches the system and closes the activity.
        updateBackCallback();
    }

    /** Registers an in-app back callback only while the page has history. */
    private void updateBackCallback() {
        // OnBackInvokedDispatcher exists only from API 33; older releases rely on onBackPressed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return;
        boolean canGoBack = mWebView.canGoBack();
        if (mBackCallback == null) {
            mBackCallback = this::onBackInvoked;
        }
        if (canGoBack && !mBackRegistered) {
            BackCallbackHelper.register(getOnBackInvokedDispatcher(), mBackCallback);
            mBackRegistered = true;
        } else if (!canGoBack && mBackRegistered) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(mBackCallback);
            mBackRegistered = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        CookieManager.getInstance().flush(); // persist cookies to disk
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the back/forward list that restoreState reads in onCreate.
        mWebView.saveState(outState);
    }

    @Override
    public void onDestroy() {
        // mWebView is null when onCreate stopped before the WebView was built; destroy releases
        // the WebView once loading has stopped.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
