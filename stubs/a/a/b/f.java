/*
 * Stand-in for the obfuscated XML reader (a.a.b.f) that the sales client reads the answers with
 * (com.mobile.sales.soap.client.SoapResult); the library cannot be had. Hands the text to the
 * platform's DOM parser (javax.xml.parsers).
 */
package a.a.b;

import org.xml.sax.InputSource;

import javax.xml.parsers.DocumentBuilderFactory;

public class f {
    /** Reads the document. */
    public a.a.d a(InputSource source) throws a.a.g {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return new a.a.d(factory.newDocumentBuilder().parse(source));
        } catch (Exception e) {
            throw new a.a.g(String.valueOf(e.getMessage()), e);
        }
    }
}
