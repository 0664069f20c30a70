package c0;

import android.view.View;
import android.view.Window;

/** Stand-in for the edge-to-edge library's insets controller from API 26 on. */
public class i0_2 extends h0_2 {
    public i0_2(Window window) {
        super(window);
    }

    @Override
    public void s() {
        clear(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
