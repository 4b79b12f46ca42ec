/*
 * Rounds a requested pixel width to the nearest entry of one of two fixed ascending tables,
 * clamping to the first or last entry outside their range. Each method walks to the first entry at
 * or above the input and picks it or the previous entry, whichever is closer; a tie goes to the
 * smaller one.
 */
package app.imageloader;

public final class SizeRounder {

    /** The 19 image widths asked of the server, ascending (nearestSize reads all 19). */
    public static final int[] sizeSteps = new int[]{
            40, 60, 80, 100, 120, 150, 180, 200, 240, 300, 360, 400, 480, 600, 720, 800, 960, 1200, 1600};

    /** The 17 image widths nearestScale rounds to, ascending (it reads all 17). */
    public static final int[] scaleSteps = new int[]{
            80, 100, 120, 150, 180, 200, 240, 300, 360, 400, 480, 600, 720, 800, 960, 1200, 1600};

    /**
     * Example: 130 finds 150 with previous 120; 150−130=20 is not less than 10, so 120. 140 gives
     * 150, and 135 ties and gives 120. The literals 18 and 19 are tied to the table's length.
     */
    public static int nearestSize(int s) {
        int size = sizeSteps[0];
        if (s <= size) {
            size = sizeSteps[0];
        } else if (s >= sizeSteps[18]) {
            size = sizeSteps[18];
        } else {
            for (int i = 0; i < 19; i++) {
                int left = sizeSteps[i];
                if (left >= s && i > 0) {
                    int right = sizeSteps[i - 1];
                    size = (left - s < s - right) ? left : right;
                    break;
                }
            }
        }

        return size;
    }

    /**
     * Same walk over scaleSteps: 50 gives 80, 2000 gives 1600, 165 ties between 150 and 180 and
     * gives 150.
     */
    public static int nearestScale(int s) {
        int scale = scaleSteps[0];
        if (s <= scale) {
            scale = scaleSteps[0];
        } else if (s >= scaleSteps[16]) {
            scale = scaleSteps[16];
        } else {
            for (int i = 0; i < 17; i++) {
                int left = scaleSteps[i];
                if (left >= s && i > 0) {
                    int right = scaleSteps[i - 1];
                    scale = (left - s < s - right) ? left : right;
                    break;
                }
            }
        }
        return scale;
    }
}
