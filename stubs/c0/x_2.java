package c0;

import android.view.View;
import android.view.WindowInsets;

import java.lang.reflect.Field;

/** Stand-in for the edge-to-edge library's view helpers, which no registry serves. */
public final class x_2 {
    /** Only read, to initialise this class; the stand-in has no field to hold here. */
    public static final Field a = null;

    private x_2() {}

    public static final class d_2 {
        private d_2() {}

        /** Hands the insets dispatched to the view to the listener, and its answer back. */
        public static void g(View view, o_2 listener) {
            view.setOnApplyWindowInsetsListener((v, insets) -> {
                WindowInsets out = listener.a(v, new e0_2(insets)).insets;
                // Below API 30 there is no consumed instance: consume what came in.
                return out != null ? out : insets.consumeSystemWindowInsets();
            });
        }
    }
}
