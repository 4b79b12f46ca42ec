package app.pages;

/**
 * The size of an issue's page in pixels, with the position of its top left corner.
 */
public final class PageSize {

    public final int left;
    public final int top;
    public final int width;
    public final int height;

    public PageSize(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }
}
