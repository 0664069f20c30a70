package ir.selraren.app;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import c0.b0_2;
import c0.e0_2;
import c0.h0_2;
import c0.i0_2;
import c0.j0_2;
import c0.k0_2;
import c0.x_2;

import java.lang.reflect.Field;

/** Edge-to-edge setup shared by every activity. */
final class SystemBars {
    private SystemBars() {}

    /** Maps system-bar insets to padding on the given view. */
    public static e0_2 applyInsets(View view, e0_2 insets) {
        // Inset type mask 655 selects the bars whose sizes become padding, left, top, right,
        // bottom.
        w.b_2 bars = insets.a.f(655);
        view.setPadding(bars.a, bars.b, bars.c, bars.d);
        // Returns e0_2.b in place of the incoming insets, so children do not pad again.
        return e0_2.b;
    }

    /**
     * Enables edge-to-edge drawing and installs a green root FrameLayout,
     * padded by the system-bar insets, as the content view; returns it.
     */
    public static FrameLayout setUp(Activity activity) {
        b0_2.a(activity.getWindow());
        Window window = activity.getWindow();
        activity.getWindow().getDecorView();
        // Pick the window insets controller for this API level.
        int sdk = Build.VERSION.SDK_INT;
        a1.a_2 controller;
        // Controller chosen by API level; 35, 30 and 26 are the cut-offs.
        if (sdk >= 35) {
            controller = new k0_2(window);
        } else if (sdk >= 30) {
            controller = new j0_2(window);
        } else if (sdk >= 26) {
            controller = new i0_2(window);
        } else {
            controller = new h0_2(window);
        }
        controller.t();
        controller.s();

        FrameLayout root = new FrameLayout(activity);
        // Green shows in the padded bar areas around the content.
        root.setBackgroundColor(activity.getColor(R.color.gk_green));
        GkFallbackStrategy listener = new GkFallbackStrategy();
        // Reads x_2.a so that class is initialised before the listener is set.
        Field viewCompatField = x_2.a;
        // Installs GkFallbackStrategy as the insets listener, so root is padded by the bars
        // through applyInsets.
        x_2.d_2.g(root, listener);
        activity.setContentView(root, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return root;
    }
}
