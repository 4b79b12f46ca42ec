package monitors;

/**
 * A news monitor: a topic the server follows across publications, whose articles make up a
 * feed of their own (feed.MonitorFeed). Known by its id; the title names it on the feed screen.
 */
public final class Monitor {

    public final long id;
    public final String title;

    public Monitor(long id, String title) {
        this.id = id;
        this.title = title;
    }
}
