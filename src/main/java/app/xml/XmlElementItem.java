package app.xml;

import org.w3c.dom.Element;

/**
 * A list item read from one element of an XML answer; the element it was read from is kept.
 */
public class XmlElementItem {
    public final Element element;

    public XmlElementItem(Element element) {
        this.element = element;
    }
}
