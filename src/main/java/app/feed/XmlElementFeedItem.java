/*
 * Feed item wrapping a DOM element, adding nothing to XmlElementItem.
 */
package app.feed;

import org.w3c.dom.Element;

import app.xml.XmlElementItem;

public final class XmlElementFeedItem extends XmlElementItem {
    public XmlElementFeedItem(Element element) {
        super(element);
    }
}
