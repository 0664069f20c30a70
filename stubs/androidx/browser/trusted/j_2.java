package androidx.browser.trusted;

import android.net.Uri;

/** Stand-in for the browser library's launch request, which no registry serves: the URL to open. */
public final class j_2 {
    public final Uri a;

    public j_2(Uri url) {
        a = url;
    }
}
