/*
 * Holds only static int arrays and has no behaviour. Lookups with these arrays index results by
 * array position, so the order of entries must be kept when editing.
 */
package app.issue;

// Attribute id arrays used for styled attribute lookups
public final class ThemeAttrIds {
    /** The local store search field's attributes (SearchView reads them by index). */
    public static final int[] searchViewAttrs = com.nacion2.xalokpaper2.R.styleable.PublicationSearchView;
    /**
     * Raw ids written as literals; each array's entries are in ascending order.
     */
    public static final int[] attrIdsA = {2130969462};
    public static final int[] attrIdsB = {2130968691, 2130968938, 2130969320};
    public static final int[] attrIdsC = {2130969150};
    public static final int[] attrIdsD = {2130969415, 2130969674};
    public static final int[] attrIdsE = {2130969563};
    public static final int[] attrIdsF = {2130968690, 2130968694, 2130968896, 2130969523};
    /**
     * Seventeen ids, the longest array here.
     */
    public static final int[] attrIdsG = {2130968623, 2130968632, 2130968654, 2130968656, 2130968658, 2130968659, 2130968660,
            2130968670, 2130969082, 2130969101, 2130969106, 2130969108, 2130969127, 2130969574, 2130969614, 2130969675,
            2130969704};
    /**
     * Eight ids.
     */
    public static final int[] attrIdsH = {2130969115, 2130969273, 2130969356, 2130969414, 2130969666, 2130969667, 2130969668,
            2130969802};
}
