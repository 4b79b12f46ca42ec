package registry;

import java.util.ArrayList;
import java.util.List;

/**
 * The items registered under one name and the version they were listed with; a new listing
 * clears them (holding the list's lock) before they are read again.
 */
public final class ItemHolder {
    public String version = "";
    public final List<String> items = new ArrayList<>();
}
