/*
 * Stand-in for ksoap2's envelope (org.ksoap2.serialization.SoapSerializationEnvelope) that the sales
 * client calls; no registry here serves ksoap2. Holds the header elements (headerOut, kxml2's kdom
 * elements), the body object (bodyOut) and the .NET flag (dotNet), writes the SOAP 1.1 envelope and
 * keeps the answer's result (bodyIn, given by getResponse()).
 */
package org.ksoap2.serialization;

import org.kxml2.io.KXmlSerializer;
import org.kxml2.kdom.Element;

import java.io.IOException;
import java.io.StringWriter;

public class SoapSerializationEnvelope {
    public Element[] headerOut;
    public Object bodyOut;
    public boolean dotNet;
    final int version;
    /** The result read from the answer (set by the transport). */
    public Object bodyIn;

    public SoapSerializationEnvelope(int version) {
        this.version = version;
    }

    /** The result of the call: the text of the answer's return element, or null when there is none. */
    public Object getResponse() {
        return bodyIn;
    }

    public String write() throws IOException {
        StringBuilder out = new StringBuilder();
        out.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"")
                .append(" xmlns:d=\"http://www.w3.org/2001/XMLSchema\"")
                .append(" xmlns:v=\"http://schemas.xmlsoap.org/soap/envelope/\">");
        if (headerOut != null) {
            out.append("<v:Header>");
            for (Element element : headerOut) {
                if (element != null) out.append(write(element));
            }
            out.append("</v:Header>");
        }
        out.append("<v:Body>");
        if (bodyOut instanceof SoapObject) ((SoapObject) bodyOut).write(out);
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
