/*
 * Stand-in for ksoap2's request object (org.ksoap2.serialization.SoapObject) that the sales client
 * (com.mobile.sales.soap.client.SoapCall) calls; no registry here serves ksoap2. Holds the service's
 * namespace, the method name and its parameters, and writes them as the SOAP body element.
 */
package org.ksoap2.serialization;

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

    void write(StringBuilder out) {
        out.append("<n0:").append(name).append(" xmlns:n0=\"")
                .append(SoapSerializationEnvelope.escape(namespace)).append("\">");
        for (String[] p : params) {
            if (p[1] == null) {
                out.append('<').append(p[0]).append(" i:nil=\"true\"/>");
            } else {
                out.append('<').append(p[0]).append(" i:type=\"d:string\">")
                        .append(SoapSerializationEnvelope.escape(p[1]))
                        .append("</").append(p[0]).append('>');
            }
        }
        out.append("</n0:").append(name).append('>');
    }

    @Override
    public String toString() {
        return name + params.size();
    }
}
