/*
 * Stand-in for the obfuscated XML document (a.a.d) read by a.a.b.f: gives its root element (c).
 */
package a.a;

import org.w3c.dom.Document;

public class d {
    final Document document;

    public d(Document document) {
        this.document = document;
    }

    /** The root element. */
    public j c() {
        return new j(document.getDocumentElement());
    }
}
