package content;

import app.dradavo.MyLibraryItem;

/**
 * The issue whose pages are saved in collections: its issue id (the key new page sets are made
 * for) and the My Library title it is read in, whose article list keeps the issue's page sets.
 */
public class Issue {
    public final String id;
    public final MyLibraryItem title;

    public Issue(String id, MyLibraryItem title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public MyLibraryItem getTitle() {
        return title;
    }
}
