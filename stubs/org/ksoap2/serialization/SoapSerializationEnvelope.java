/*
 * Stand-in for ksoap2's envelope (org.ksoap2.serialization.SoapSerializationEnvelope) that the sales
 * client calls; no registry here serves ksoap2. Holds the header elements (headerOut, kxml2's kdom
 * elements), the body object (bodyOut) and the .NET flag (dotNet), writes the SOAP 1.1 envelope with
 * kxml2's serializer and keeps the answer's result (bodyIn, given by getResponse()).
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
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";
    static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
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

    /**
     * This reads neither dotNet nor version, so it always writes a SOAP 1.1 envelope with a
     * prefixed body element, whereas ksoap2 changes how the body namespace is written for dotNet
     * and uses the SOAP 1.2 namespace for version 1.2.
     */
    public String write() throws IOException {
        StringWriter text = new StringWriter();
        KXmlSerializer xml = new KXmlSerializer();
        xml.setOutput(text);
        xml.startDocument("utf-8", null);
        xml.setPrefix("i", XSI);
        xml.setPrefix("d", "http://www.w3.org/2001/XMLSchema");
        xml.setPrefix("v", ENV);
        xml.startTag(ENV, "Envelope");
        if (headerOut != null) {
            xml.startTag(ENV, "Header");
            for (Element element : headerOut) {
                if (element != null) element.write(xml);
            }
            xml.endTag(ENV, "Header");
        }
        xml.startTag(ENV, "Body");
        if (bodyOut instanceof SoapObject) ((SoapObject) bodyOut).write(xml);
        xml.endTag(ENV, "Body");
        xml.endTag(ENV, "Envelope");
        xml.endDocument();
        return text.toString();
    }
}
