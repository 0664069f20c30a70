package c0;

import android.graphics.Insets;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Stand-in for the edge-to-edge library's window insets, which no registry serves: wraps the
 * platform's WindowInsets.
 */
public final class e0_2 {
    /** The consumed insets: a listener returns them so that children don't pad again. */
    public static final e0_2 b =
            new e0_2(Build.VERSION.SDK_INT >= 30 ? WindowInsets.CONSUMED : null);

    public final Impl a = new Impl();
    final WindowInsets insets;

    e0_2(WindowInsets insets) {
        this.insets = insets;
    }

    public final class Impl {
        /** The insets of the types in the mask, which uses WindowInsets.Type's bits. */
        public w.b_2 f(int typeMask) {
            if (Build.VERSION.SDK_INT >= 30) {
                Insets i = insets.getInsets(typeMask);
                return new w.b_2(i.left, i.top, i.right, i.bottom);
            }
            // Below API 30 the platform gives the system window insets alone.
            return new w.b_2(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                    insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
    }
}
