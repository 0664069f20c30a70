/*
 * Registers a back callback at default priority; GkWebViewActivity uses it only while its WebView
 * has page history.
 */
package ir.selraren.app;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class BackCallbackHelper {
    public static void register(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback cb) {
        dispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, cb);
    }
}
