/*
 * Stand-in for the obfuscated SOAP envelope (a.b.a.j) that the sales client calls; the library cannot
 * be had. Holds the header elements (d, kxml2's kdom elements), the body object (b) and the .NET flag
 * (p), writes the SOAP 1.1 envelope and keeps the answer's result (a()).
 */
package a.b.a;

import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Element;

import java.io.IOException;
import java.io.StringWriter;

public class j {
    public Element[] d;
    public Object b;
    public boolean p;
    final int version;
    Object response;

    public j(int version) {
        this.version = version;
    }

    /** The result of the call: the text of the answer's return element, or null when there is none. */
    public Object a() {
        return response;
    }

    /** Sets the result read from the answer (used by the transport). */
    public void a(Object response) {
        this.response = response;
    }

    public String write() throws IOException {
        StringBuilder out = new StringBuilder();
        out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        if (d != null) {
            out.append("<v:Header>");
            for (Element element : d) {
                if (element != null) out.append(write(element));
            }
            out.append("</v:Header>");
        }
        out.append("<v:Body>");
        if (b instanceof h) ((h) b).write(out);
        out.append("</v:Body></v:Envelope>");
        return out.toString();
    }

    /** The element as XML text, written by kdom itself. */
    static String write(Element element) throws IOException {
        StringWriter text = new StringWriter();
        KXmlSerializer serializer = new KXmlSerializer();
        serializer.setOutput(text);
        element.write(serializer);
        serializer.flush();
        return text.toString();
    }

    public static String escape(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
