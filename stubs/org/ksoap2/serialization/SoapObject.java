/*
 * Stand-in for ksoap2's request object (org.ksoap2.serialization.SoapObject) that the sales client
 * (com.mobile.sales.soap.client.SoapCall) calls; no registry here serves ksoap2. Holds the service's
 * namespace, the method name and its parameters, and writes them as the SOAP body element.
 */
package org.ksoap2.serialization;

import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<String[]> params = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    /** Adds a parameter of the call. */
    public SoapObject addProperty(String name, Object value) {
        params.add(new String[]{name, value == null ? null : String.valueOf(value)});
        return this;
    }

    void write(XmlSerializer xml) throws IOException {
        xml.setPrefix("n0", namespace);
        xml.startTag(namespace, name);
        for (String[] p : params) {
            xml.startTag("", p[0]);
            if (p[1] == null) {
                xml.attribute(SoapSerializationEnvelope.XSI, "nil", "true");
            } else {
                xml.attribute(SoapSerializationEnvelope.XSI, "type", "d:string");
                xml.text(p[1]);
            }
            xml.endTag("", p[0]);
        }
        xml.endTag(namespace, name);
    }

    /**
     * This joins the name and the parameter count, so Login with 2 parameters gives Login2, while
     * ksoap2's own SoapObject lists each property as name=value inside braces.
     */
    @Override
    public String toString() {
        return name + params.size();
    }
}
