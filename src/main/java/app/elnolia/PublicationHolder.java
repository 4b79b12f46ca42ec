/*
 * Mutable holder for a single library item reference, null until assigned.
 */
package app.elnolia;

import app.dradavo.MyLibraryItem;

public final class PublicationHolder {
    public MyLibraryItem publication;
}
