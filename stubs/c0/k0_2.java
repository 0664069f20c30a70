package c0;

import android.view.Window;

/**
 * Stand-in for the edge-to-edge library's insets controller from API 35 on, where the window is
 * edge to edge already; the bars' appearance is set as from API 30.
 */
public class k0_2 extends j0_2 {
    public k0_2(Window window) {
        super(window);
    }
}
