package a1;

/** Stand-in for the edge-to-edge library's window-insets controller, which no registry serves. */
public abstract class a_2 {
    /** Light icons on the status bar. */
    public abstract void t();

    /** Light icons on the navigation bar. */
    public abstract void s();
}
