/*
 * A fixed-size grid of byte cells addressed by (x, y) and stored as height rows of width bytes, so
 * every access indexes bits[y][x]. toString draws 0 and 1 as digits and any other value as two
 * spaces, with one text line per row.
 */
package app.matrix;

public final class ByteMatrix {

    public final byte[][] bits;
    public final int width;
    public final int height;

    public ByteMatrix(int width, int height) {
        this.bits = new byte[height][width];
        this.width = width;
        this.height = height;
    }

    public final byte get(int x, int y) {
        return bits[y][x];
    }

    public final void set(int x, int y, int value) {
        // The int is narrowed to a byte, so set(x, y, 257) stores 1 and set(x, y, 255) stores -1.
        bits[y][x] = (byte) value;
    }

    public final void setBoolean(int x, int y, boolean b) {
        if (b) {
            bits[y][x] = 1;
        } else {
            bits[y][x] = 0;
        }
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder(2 * width * height + 2);
        for (int y = 0; y < height; y++) {

            byte[] bitsY = bits[y];
            for (int x = 0; x < width; x++) {
                byte b = bitsY[x];
                switch (b) {
                case 0:
                    result.append(" 0");
                    break;
                case 1:
                    result.append(" 1");
                    break;
                default:
                    result.append("  ");
                    break;
                }
            }
            result.append('\n');
        }
        return result.toString();
    }
}
