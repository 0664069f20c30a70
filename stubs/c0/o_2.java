package c0;

import android.view.View;

/** Stand-in for the edge-to-edge library's window-insets listener, which no registry serves. */
public interface o_2 {
    e0_2 a(View view, e0_2 insets);
}
