package app.catalog;

/**
 * What a lookup request gathered for the next step of a sign-in: the SAX listeners of the
 * answer fill text (an element's raw text) and flag (an element's "1"); value is what the
 * following load is run with; cancelled is set when the user stopped the request, and the
 * sign-in then ends without loading anything.
 */
public class RequestHolder {
    public boolean cancelled;
    public String value;
    public String text;
    public boolean flag;
}
