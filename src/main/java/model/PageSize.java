package model;

/**
 * A rectangle on an issue's page in page units: its top left corner (x, y) and its size. It is the
 * size of a whole page (from the origin) and the area of an expunge; expunge rects are stored as
 * Gson JSON of these fields.
 */
public class PageSize {

    public int x;
    public int y;
    public int width;
    public int height;

    public PageSize(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** This rect with each edge multiplied by scale, e.g. from page units to a bitmap's pixels. */
    public android.graphics.RectF getScaledRect(float scale) {
        return new android.graphics.RectF(x * scale, y * scale, (x + width) * scale, (y + height) * scale);
    }

    /**
     * The rect of a layout's Rect text: x, y, width and height, separated by commas or white
     * space (e.g. "10,20,300,40"). Throws NumberFormatException when it is not four numbers.
     */
    public static PageSize parse(String text) {
        String[] parts = text.trim().split("[,;\\s]+");
        if (parts.length != 4) {
            throw new NumberFormatException("Not a rect: " + text);
        }
        return new PageSize(Math.round(Float.parseFloat(parts[0])), Math.round(Float.parseFloat(parts[1])),
                Math.round(Float.parseFloat(parts[2])), Math.round(Float.parseFloat(parts[3])));
    }
}
