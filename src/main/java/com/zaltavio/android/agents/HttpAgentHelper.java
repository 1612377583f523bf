/*
 * Builds one shared Apache HttpClient for the configured agent server, along with its connection
 * pool, cookie store and the server's base, logon, logout and validation URLs. Construction reads
 * MobDitsConfig once and registers only the configured scheme on the configured port. It then sets
 * pool limits and timeouts, adds a keep-alive rule and, unless form authentication is configured,
 * a Basic or Digest scheme. The static credential setters attach credentials to that single
 * client, scoped to the agent host and port, so every request made through getHttpClient shares
 * its cookies and authentication.
 */
package com.zaltavio.android.agents;

import android.content.Context;

import com.zaltavio.android.MobDitsConfig;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.StringUtils;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.auth.BasicSchemeFactory;
import org.apache.http.impl.auth.DigestSchemeFactory;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

public class HttpAgentHelper {
	/**
	 * Package-visible and set once during construction from config, so code in this package can
	 * read them without getters.
	 */
	String formLogonProviderURL;
	String formLogoutProviderURL;
	String authValidateURL;
	String domainURL;

	private ClientConnectionManager ccMgr;
	private CookieStore cookieStore;
	private DefaultHttpClient httpClient;
	
	/**
	 * Set only in the non-form branch below, so it stays null when config uses FORM_AUTH.
	 */
	private AuthScope authScope;
	
	private HttpParams ccParams;
	
	private HttpAgentHelper(Context context) {
		Assert.notNull(context);

		initHttpAgentsComponents(context);
	}
	
	private static HttpAgentHelper __INSTANCE__ = null;
	/**
	 * Creates the single instance lazily under a class lock with the application context; later
	 * calls ignore their argument.
	 */
	public static HttpAgentHelper get(Context context){
		synchronized (HttpAgentHelper.class) {
			if(__INSTANCE__ == null)
				__INSTANCE__ = new HttpAgentHelper(context.getApplicationContext());
		}
		
		return __INSTANCE__;
	}
	
	private void initHttpAgentsComponents(Context context){
		SchemeRegistry schRegistry = new SchemeRegistry();
		
		MobDitsConfig config = MobDitsConfig.get(context);
		
		// domainURL has no path; the other three add their configured path to the same schema,
		// host and port.
		domainURL = StringUtils.buildURL(config.agentSchema, config.agentHost, config.agentPort, null);
		authValidateURL = StringUtils.buildURL(config.agentSchema, config.agentHost, config.agentPort, config.agentAuthValidateURL);
		this.formLogonProviderURL = StringUtils.buildURL(config.agentSchema, config.agentHost, config.agentPort, config.agentFormLogonProviderURL);
		this.formLogoutProviderURL = StringUtils.buildURL(config.agentSchema, config.agentHost, config.agentPort, config.agentFormLogoutProviderURL);
		
		// Only the configured scheme is registered, with the configured port as its default, so
		// the client reaches URLs of that one scheme.
		if(config.agentSchema.equals("https"))
			schRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), config.agentPort));
		else
			schRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), config.agentPort));
		
		// Allows at most 10 pooled connections per route and 30 in total. A request waits up to 60
		// s for a free pooled connection, 30 s to connect and 30 s between socket reads.
		final int ccConnPerRoute = 10;
		final int ccMaxTotalConnections = 30;
		final int ccTimeout = 60*1000;
		final boolean hcRedirecting = true;
		final int hcTimeout = 30*1000;
		final int hcSoTimeout = 30*1000;
		final String hcCookiePolicy = "best-match";
		
		ccParams = new BasicHttpParams();
		
		ConnManagerParams.setMaxConnectionsPerRoute(ccParams, new ConnPerRouteBean(ccConnPerRoute));
		ConnManagerParams.setMaxTotalConnections(ccParams, ccMaxTotalConnections);
		ConnManagerParams.setTimeout(ccParams, ccTimeout);

		HttpConnectionParams.setConnectionTimeout(ccParams, hcTimeout);
		HttpConnectionParams.setSoTimeout(ccParams, hcSoTimeout);
		HttpClientParams.setRedirecting(ccParams, hcRedirecting);
		HttpClientParams.setCookiePolicy(ccParams, hcCookiePolicy);
		// A proxy is set only when one is configured; otherwise connections go direct.
		if (config.agentProxy != null) org.apache.http.conn.params.ConnRouteParams.setDefaultProxy(ccParams, config.agentProxy);

		/**
		 * 使用ThreadSafeClientConnectionManager管理http连接;<br/>
		 * 1.使用了http连接的复用<br/>
		 * 2.线程安全<br/>
		 * 3.连接是可进行控制的
		 */
		ccMgr = new ThreadSafeClientConnManager(ccParams, schRegistry);
		httpClient = new DefaultHttpClient(ccMgr, ccParams);
		// Keeping the store in a field means getCookieStore returns the same store the client
		// reads and writes.
		httpClient.setCookieStore(cookieStore = new BasicCookieStore());
		
		httpClient.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
			public long getKeepAliveDuration(HttpResponse response, HttpContext context) {
				// Scans the server's Keep-Alive header: "timeout=5, max=100" gives 5 × 1000 = 5000
				// ms, and a non-numeric timeout is skipped while the scan goes on to the next
				// element.
				HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator("Keep-Alive"));
				while(it.hasNext()) {
					HeaderElement he = it.nextElement();
					String param = he.getName();
					String value = he.getValue();
					if (value != null && param.equalsIgnoreCase("timeout")) {
						try {
							return Long.parseLong(value) * 1000;
						} catch (NumberFormatException ignore) {}
					}
				}
				//服务端未指定timeout时，默认保持25s
				return 25 * 1000;
			}
		});

		//设置BASIC或Digest Authscope过程
		if(config.agentAuthType != AgentAuthType.FORM_AUTH){
			// Credentials set later apply only to this host and port, for any realm and scheme.
			authScope = new AuthScope(config.agentHost, config.agentPort);			
			
			// Every non-form type other than BASIC_AUTH gets the Digest factory.
			if(config.agentAuthType == AgentAuthType.BASIC_AUTH)
				httpClient.getAuthSchemes().register(config.agentSchema, new BasicSchemeFactory());
			else
				httpClient.getAuthSchemes().register(config.agentSchema, new DigestSchemeFactory());
		}
	}
	
	/**
	 * @return 维护连接池链接
	 */
	public final ClientConnectionManager getClientConnectionManager(){
		return ccMgr;
	}
	
	/**
	 * 设置Basic认证信息
	 * @param context
	 * @param credentials
	 */
	static void setBasicAuthenticationCredentials(Context context, Credentials credentials){
		Assert.notNull(context);
		HttpAgentHelper helper = HttpAgentHelper.get(context);
		
		// Replaces any credentials already set for the same scope; calling it creates the helper
		// first if it does not exist yet.
		helper.httpClient.getCredentialsProvider().setCredentials(helper.authScope, credentials);
	}
	
	/**
	 * 设置Digest认证信息
	 * @param context
	 * @param credentials
	 */
	static void setDigestAuthenticationCredentials(Context context, Credentials credentials){
		Assert.notNull(context);
		HttpAgentHelper helper = HttpAgentHelper.get(context);
		
		// Identical to the Basic setter; which scheme is actually used depends on the factory
		// registered at construction.
		helper.httpClient.getCredentialsProvider().setCredentials(helper.authScope, credentials);
	}
	
	/**
	 * @return Default Http Client
	 */
	public final HttpClient getHttpClient(){
		// All callers share this one client, together with its pool, cookies and credentials.
		return this.httpClient;
	}

	/**
	 * @return Http Client Cookie
	 */
	public final CookieStore getCookieStore(){
		return this.cookieStore;
	}

}
