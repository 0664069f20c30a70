package c0;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/** Stand-in for the edge-to-edge library's window setup, which no registry serves. */
public final class b0_2 {
    private b0_2() {}

    /** Lets the window draw behind the system bars, which become transparent. */
    public static void a(Window window) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(false);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }
}
