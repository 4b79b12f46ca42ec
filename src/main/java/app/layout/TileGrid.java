package app.layout;

import java.util.ArrayList;
import java.util.List;

/**
 * Articles laid out as rows of tiles (the radio programme: the articles read aloud). Rows
 * may have different lengths; a place with no tile is null.
 */
public final class TileGrid {

    private final List<List<Tile>> rows = new ArrayList<>();

    /** A grid of the rows given, top to bottom. */
    public TileGrid(List<List<Tile>> rows) {
        for (List<Tile> row : rows) {
            this.rows.add(new ArrayList<>(row));
        }
    }

    /** The index of the last row, -1 for an empty grid. */
    public int lastRowIndex() {
        return rows.size() - 1;
    }

    /** The index of the last tile of the row, -1 for an empty row. */
    public int lastColumnIndex(int row) {
        return rows.get(row).size() - 1;
    }

    /** The tile at the row and column, or null when that place is empty. */
    public Tile tileAt(int row, int column) {
        List<Tile> tiles = rows.get(row);
        return column < tiles.size() ? tiles.get(column) : null;
    }
}
