/*
 * Holds one process-wide Volley RequestQueue that every SDK request is added to. When
 * IMSSdk.PROTOCOL is "https", the queue uses a HurlStack whose socket factory trusts a keystore
 * holding only the CA certificate from IMSSdk.HTTPS_CERT. Otherwise Volley's default stack is
 * used. The protocol and certificate are read once, when the queue is built.
 */
package cn.com.brivotia.mobile.android.net;

import android.content.Context;
import android.util.Base64;

import cn.com.brivotia.mobile.android.IMSSdk;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.AllowAllHostnameVerifier;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class RequestManager {
	/**
	 * Built eagerly when the class loads, and that reads IMSSdk.mContext, PROTOCOL and HTTPS_CERT
	 * at that moment. These must therefore be set before RequestManager is first touched.
	 */
	private static RequestManager instance = new RequestManager();

	private RequestQueue requestQueue;

	private RequestManager() {
		requestQueue = createRequestQueue(IMSSdk.mContext);
	}

	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	private static RequestQueue createRequestQueue(Context context) {
		if ("https".equals(IMSSdk.PROTOCOL)) {
			return Volley.newRequestQueue(context, new AllowAllHurlStack(
					null, createSslSocketFactory()));
		} else {
			return Volley.newRequestQueue(context);
		}
	}
	
	private static SSLSocketFactory createSslSocketFactory() {
		try {
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// load(null) initialises an empty keystore, and without it setCertificateEntry would
			// throw KeyStoreException.
			keyStore.load(null);
			
			CertificateFactory cf = CertificateFactory.getInstance("X.509");
			
        	// The Base64 text is decoded into an X.509 certificate and stored under the alias
        	// "CACert" as the keystore's only trust anchor.
        	keyStore.setCertificateEntry("CACert", cf.generateCertificate(new ByteArrayInputStream(Base64.decode(IMSSdk.HTTPS_CERT, Base64.DEFAULT))));
			
			String algorithm = "X509";
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(algorithm);
			tmf.init(keyStore);

			SSLContext context = SSLContext.getInstance("TLS");
			// Null key managers mean this context presents no client certificate.
			context.init(null, tmf.getTrustManagers(), null);

			return context.getSocketFactory();
		} catch (CertificateException | NoSuchAlgorithmException | IOException | KeyManagementException e) {
			e.printStackTrace();
		} catch (KeyStoreException e) {
			e.printStackTrace();
		}
		// Every caught failure is only printed, and null is then passed on to the HurlStack
		// constructor.
		return null;
	}
	
	public void addRequest(Request<?> request) {
		requestQueue.add(request);
	}

	private static class AllowAllHurlStack extends HurlStack {

		AllowAllHurlStack(UrlRewriter urlRewriter, SSLSocketFactory sslSocketFactory) {
			super(urlRewriter, sslSocketFactory);
		};

		@Override
		protected HttpURLConnection createConnection(URL url) throws IOException {
			HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
			connection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
			return connection;
		}
	}
}
