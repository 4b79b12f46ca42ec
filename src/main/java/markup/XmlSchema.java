package markup;

/**
 * Names of the app's XML markup. AttributeUtils.attributeToOrdinal maps an attribute's local name to
 * its AttributeName; no first-commit file names an attribute of it, so a name it does not know is
 * UNKNOWN.
 */
public final class XmlSchema {

    private XmlSchema() {
    }

    public enum AttributeName {
        UNKNOWN;

        /** The attribute of that local name (letter case ignored), else UNKNOWN. */
        public static AttributeName fromString(String name) {
            for (AttributeName value : values()) {
                if (value.name().equalsIgnoreCase(name)) return value;
            }
            return UNKNOWN;
        }
    }
}
