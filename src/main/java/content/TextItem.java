package content;

/** An item shown by its text (TextComparator sorts by it). */
public interface TextItem {
    String getText();
}
