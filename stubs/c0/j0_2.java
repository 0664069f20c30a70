package c0;

import android.view.Window;
import android.view.WindowInsetsController;

/** Stand-in for the edge-to-edge library's insets controller from API 30 on. */
public class j0_2 extends a1.a_2 {
    final Window window;

    public j0_2(Window window) {
        this.window = window;
    }

    @Override
    public void t() {
        window.getInsetsController().setSystemBarsAppearance(
                0, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    @Override
    public void s() {
        window.getInsetsController().setSystemBarsAppearance(
                0, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
