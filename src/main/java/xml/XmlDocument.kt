package xml

/** An API answer's parsed XML document (DOM), as [dq.api.DqSuccess] carries it. */
typealias XmlDocument = org.w3c.dom.Document
