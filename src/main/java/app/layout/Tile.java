package app.layout;

/**
 * One cell of a TileGrid: up to four article ids shown together (an unused place is null).
 */
public final class Tile {
    public final String first;
    public final String second;
    public final String third;
    public final String fourth;

    public Tile(String first, String second, String third, String fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
