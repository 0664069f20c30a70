package ir.selraren.app;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/** Edge-to-edge setup shared by every activity. */
final class SystemBars {
    private SystemBars() {}

    /** Maps system-bar insets to padding on the given view. */
    public static WindowInsetsCompat applyInsets(View view, WindowInsetsCompat insets) {
        // The system bars, the display cutout and the keyboard become padding, left, top, right,
        // bottom.
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars()
                | WindowInsetsCompat.Type.displayCutout() | WindowInsetsCompat.Type.ime());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        // Returns CONSUMED in place of the incoming insets, so children do not pad again.
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Enables edge-to-edge drawing and installs a green root FrameLayout,
     * padded by the system-bar insets, as the content view; returns it.
     */
    public static FrameLayout setUp(Activity activity) {
        WindowCompat.enableEdgeToEdge(activity.getWindow());
        Window window = activity.getWindow();
        WindowInsetsControllerCompat controller =
                WindowCompat.getInsetsController(window, window.getDecorView());
        // Light icons over the green bars.
        controller.setAppearanceLightStatusBars(false);
        controller.setAppearanceLightNavigationBars(false);

        FrameLayout root = new FrameLayout(activity);
        // Green shows in the padded bar areas around the content.
        root.setBackgroundColor(activity.getColor(R.color.gk_green));
        GkFallbackStrategy listener = new GkFallbackStrategy();
        // Installs GkFallbackStrategy as the insets listener, so root is padded by the bars
        // through applyInsets.
        ViewCompat.setOnApplyWindowInsetsListener(root, listener);
        activity.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}
