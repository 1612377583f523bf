/*
 * Stand-in for ksoap2's HTTP transport (org.ksoap2.transport.HttpTransportSE) that the sales client
 * calls; no registry here serves ksoap2. Posts the envelope to the service address over
 * HttpURLConnection (so the JVM's proxy settings apply) and reads the answer's return element with the
 * platform's XmlPullParser.
 */
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    final String url;
    /**
     * This is never read, so no requestDump or responseDump is kept, unlike ksoap2, which fills
     * both when debug is set.
     */
    public boolean debug;
    public int timeout = 20000;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Calls the service: posts the envelope with the SOAP action and puts the result into it. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
        byte[] request = envelope.write().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("SOAPAction", soapAction);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        String answer = in == null ? "" : read(in);
        connection.disconnect();
        if (status >= 400 && !answer.contains("Fault")) throw new IOException("HTTP " + status);
        envelope.bodyIn = parse(answer);
    }

    /** The text of the first element inside the body's answer element; a fault becomes an IOException. */
    static String parse(String answer) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(answer));
        int depthOfBody = -1;
        String fault = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) continue;
            String name = parser.getName();
            if (depthOfBody < 0) {
                if ("Body".equals(name)) depthOfBody = parser.getDepth();
                continue;
            }
            if ("faultstring".equals(name)) fault = parser.nextText();
            else if (parser.getDepth() == depthOfBody + 2) return parser.nextText();
        }
        // Here the fault is thrown from call itself as a plain IOException, whereas ksoap2 keeps a
        // fault in bodyIn and getResponse throws it as a SoapFault.
        if (fault != null) throw new IOException("SOAP fault: " + fault);
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
