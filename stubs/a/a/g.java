/*
 * Stand-in for the obfuscated XML reader's exception (a.a.g) that the sales client catches
 * (com.mobile.sales.soap.client.SoapResult): the answer text could not be read as a document.
 */
package a.a;

public class g extends Exception {
    public g(String message, Throwable cause) {
        super(message, cause);
    }
}
