package w;

/** Stand-in for the edge-to-edge library's insets sizes: left, top, right, bottom. */
public final class b_2 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;

    public b_2(int left, int top, int right, int bottom) {
        a = left;
        b = top;
        c = right;
        d = bottom;
    }
}
