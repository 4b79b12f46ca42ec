/*
 * Holds a fixed static set of integer codes, filled once during class initialisation and queried
 * by value.
 */
package app.catalog;

import java.util.HashSet;

public final class KnownCodes {
    /**
     * The set is public and mutable, so any caller can change it for the whole process. Lookups
     * box the int and compare by value: contains(206) is true and contains(205) is false.
     */
    public static final HashSet<Integer> knownCodes;

    static {
        HashSet<Integer> hashSet = new HashSet<>();
        knownCodes = hashSet;

        hashSet.add(Integer.valueOf(1));
        knownCodes.add(Integer.valueOf(2));
        knownCodes.add(Integer.valueOf(3));
        knownCodes.add(Integer.valueOf(4));
        knownCodes.add(Integer.valueOf(5));
        knownCodes.add(Integer.valueOf(6));
        knownCodes.add(Integer.valueOf(7));
        knownCodes.add(Integer.valueOf(100));
        knownCodes.add(Integer.valueOf(101));
        knownCodes.add(Integer.valueOf(200));
        knownCodes.add(Integer.valueOf(201));
        knownCodes.add(Integer.valueOf(202));
        knownCodes.add(Integer.valueOf(203));
        knownCodes.add(Integer.valueOf(204));
        knownCodes.add(Integer.valueOf(206));
        knownCodes.add(Integer.valueOf(400));
        knownCodes.add(Integer.valueOf(401));
        knownCodes.add(Integer.valueOf(401));
        knownCodes.add(Integer.valueOf(410));
        knownCodes.add(Integer.valueOf(411));
        knownCodes.add(Integer.valueOf(420));
        knownCodes.add(Integer.valueOf(421));
        knownCodes.add(Integer.valueOf(450));
        knownCodes.add(Integer.valueOf(451));
    }
}
