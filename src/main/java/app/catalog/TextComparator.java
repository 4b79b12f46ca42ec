/*
 * Orders TextItems by their text in descending order, so "b" comes before "a". The comparison is
 * case-sensitive, so "a" sorts before "B".
 */
package app.catalog;

import java.util.Comparator;

public final class TextComparator implements Comparator {

    @Override
    public final int compare(Object item1, Object item2) {

        content.TextItem first = (content.TextItem) item1;
        content.TextItem second = (content.TextItem) item2;

        return second.getText().compareTo(first.getText());
    }
}
