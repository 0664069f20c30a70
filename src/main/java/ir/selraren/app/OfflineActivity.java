package ir.selraren.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

/**
 * Shown when there is no internet connection.
 *
 * Loads the offline page from assets; gk: links in offline.html call
 * back into handle(). We never fetch from the network here.
 */
public class OfflineActivity extends Activity {

    /**
     * Only this asset is loaded; the page makes no network request.
     */
    private static final String OFFLINE_URL = "file:///android_asset/offline.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        android.widget.FrameLayout root = SystemBars.setUp(this);
        WebView webView = new WebView(this);
        webView.setBackgroundColor(0xFFF7F5EF);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                return handle(req.getUrl());
            }
        });

        root.addView(webView,
                new android.widget.FrameLayout.LayoutParams(
                        android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                        android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
        webView.loadUrl(OFFLINE_URL);
    }

    private boolean handle(Uri uri) {
        // Unlike the WebView screen, the scheme is compared as given, so only lower-case gk
        // matches.
        if ("gk".equals(uri.getScheme())) {
            if (GkLauncherActivity.isOnline(this)) {
                // Manual "try again" — open the main activity fresh.
                startActivity(new Intent(this, GkLauncherActivity.class));
                // Finishing keeps back from returning to the offline screen after a successful
                // retry.
                finish();
            } else {
                Toast.makeText(this, R.string.still_offline, Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        // Any other link — system handler outside the WebView.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception ignored) { }
        return true;
    }
}
