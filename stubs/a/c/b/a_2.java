/*
 * Stand-in for the obfuscated XML element class (a.c.b.a_2) that the sales client uses for the SOAP
 * header (com.mobile.sales.soap.client.SoapCall); the library cannot be had. An element with a
 * namespace, a name and text children, written into the envelope's header.
 */
package a.c.b;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    String namespace;
    String name;
    final List<String[]> children = new ArrayList<>();

    /** Makes a new element of that namespace and name. */
    public a_2 a(String namespace, String name) {
        a_2 element = new a_2();
        element.namespace = namespace;
        element.name = name;
        return element;
    }

    /** Adds a child element holding the text. */
    public a_2 a(String namespace, String name, String text) {
        children.add(new String[]{name, text});
        return this;
    }

    public void write(StringBuilder out) {
        out.append('<').append(name).append(" xmlns=\"").append(a.b.a.j.escape(namespace)).append("\">");
        for (String[] c : children) {
            out.append('<').append(c[0]).append('>').append(a.b.a.j.escape(c[1])).append("</").append(c[0]).append('>');
        }
        out.append("</").append(name).append('>');
    }

    @Override
    public String toString() {
        return name + children;
    }
}
