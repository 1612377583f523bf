/*
 * Stand-in for the obfuscated XML pull-parser exception (a.d.a.b) that the sales client catches
 * (com.mobile.sales.soap.client.SoapThread); thrown when the SOAP answer is not well-formed.
 */
package a.d.a;

public class b extends Exception {
    public b(String message, Throwable cause) {
        super(message, cause);
    }
}
