package app.di;

public final class BuildFlags {
    /**
     * Passed into several data-source providers in AppComponent2.
     */
    public final boolean debug;

    public BuildFlags(boolean debug) {
        this.debug = debug;
    }
}
