/*
 * Stand-in for the obfuscated XML element (a.a.j) that the sales client reads the answers with
 * (com.mobile.sales.soap.client.SoapResult): name (m), text (f), child elements (h), over a W3C DOM
 * element of the platform's parser.
 */
package a.a;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;

public class j {
    final Element element;

    j(Element element) {
        this.element = element;
    }

    /** The element's name. */
    public String m() {
        String name = element.getLocalName();
        return name != null ? name : element.getTagName();
    }

    /** The element's own text. */
    public String f() {
        StringBuilder text = new StringBuilder();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(node.getNodeValue());
            }
        }
        return text.toString();
    }

    /** The child elements, in order. */
    public List h() {
        List<j> list = new ArrayList<>();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i) instanceof Element) list.add(new j((Element) nodes.item(i)));
        }
        return list;
    }
}
