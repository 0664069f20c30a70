package c0;

import android.view.View;
import android.view.Window;

/** Stand-in for the edge-to-edge library's insets controller below API 26: system UI flags. */
public class h0_2 extends a1.a_2 {
    final View decor;

    public h0_2(Window window) {
        decor = window.getDecorView();
    }

    void clear(int flag) {
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flag);
    }

    @Override
    public void t() {
        clear(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Below API 26 the navigation bar's icons are always light. */
    @Override
    public void s() {}
}
