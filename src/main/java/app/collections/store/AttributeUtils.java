package app.collections.store;

import events.LoginRequestEvent;

import markup.XmlSchema;

import org.xml.sax.Attributes;

public final class AttributeUtils implements io.reactivex.functions.Predicate {

    /**
     * Uses the local name, so a namespace prefix does not change which ordinal is returned.
     */
    public static int attributeToOrdinal(Attributes atts, int index) {
        return XmlSchema.AttributeName.fromString(atts.getLocalName(index)).ordinal();
    }

    /**
     * Appends in order s1, s2, ch; for example ("a", "b", '/') gives "ab/".
     */
    public static String concatWithChar(String s1, String s2, char ch) {
        StringBuilder sb = new StringBuilder(s1).append(s2).append(ch);
        return sb.toString();
    }

    /**
     * Casts without checking, so any argument that is not a LoginRequestEvent throws
     * ClassCastException.
     */
    @Override
    public boolean test(Object o) {
        LoginRequestEvent lre = (LoginRequestEvent) o;
        return lre.service.enabled;
    }
}
