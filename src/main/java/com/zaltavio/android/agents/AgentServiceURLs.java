/*
 * Turns data metadata into sets of service URLs for the agent server and caches them. A single
 * instance is made by get from the app configuration and holds a domain URL and a data-provider
 * prefix. getDataServiceURLs picks one branch from the metadata's flags, builds paths under that
 * prefix through buildUrlRelativeProvider, and wraps them in a DataServiceURLs. Most kinds are
 * memoized per data code, either in a per-user map keyed by the logged-in uid from the logon
 * manager or in one shared commons map. DataServiceURLs keeps the base strings and appends ids,
 * versions and ranges when asked.
 */
package com.zaltavio.android.agents;

import android.content.Context;
import android.util.Log;

import com.zaltavio.android.MobDitsConfig;
import com.zaltavio.android.utils.Assert;
import com.zaltavio.android.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 *当前静态URL主机地址
 */
public class AgentServiceURLs {
	

	public static final String HOSTIP="wmh.customer.example";
	public static final String END_TABLE = "hbmiddleware";//公共地址
	public static final String HOSTPORT ="8090";//端口号

		public static final int HOSTPORT_IM =6699 ;//IM端口
		public static final String HOSTIP_IM = HOSTIP;

		public static final String HOSTIP_yunp=HOSTIP;
	    public static final String HOSTIPPORT=HOSTIP+":"+HOSTPORT;
		public static final int HOSTPORT_yunp= 8092;
		public static final String HOSTIPPORT_yunp=HOSTIP+":"+HOSTPORT_yunp;//云盘
		
		/** The contacts middleware's fixed address; the JVM setting hebei.hostport points it elsewhere (this machine). */
		public static final String HEBEI_HOSTPORT = System.getProperty("hebei.hostport", "192.168.2.56:8080");
		public static final String  HEBEI_HOSTurl="http://"+HEBEI_HOSTPORT+"/";
		public static final String HBHOSTurl="http://"+HOSTIPPORT + "/"+END_TABLE +"/";

	/**
	 * The one shared instance; it is created and read only inside the class-level lock in get.
	 */
	private static AgentServiceURLs __INSTANCE__ = null;

	/**
	 * Root of the agent server with no path prefix, built in get from the configured schema, host
	 * and port.
	 */
	public String domainURL;
	/**
	 * Root plus the configured data-provider prefix; every URL made by buildUrlRelativeProvider
	 * starts with it.
	 */
	public String dataProviderPrefixURL;

	/**
	 * Supplies the logged-in uid that keys the per-user caches and appears in the user-owned URL
	 * paths.
	 */
	private AgentLogonManager logonManager;

	// 新通信录的下载地址
	private String baseContact;

	/**
	 * commonsLock guards creation of the commons map and usersLock guards the per-user map of
	 * maps; lookups inside a returned map lock that map itself instead.
	 */
	private Object commonsLock = new Object();
	private Object usersLock = new Object();

	/**
	 * Cache of URL sets keyed by data code exactly as getDataCode returns it, for data that is not
	 * tied to a user.
	 */
	private Map<String, DataServiceURLs> commonsDataServiceURLs;
	/**
	 * Outer key is the uid, inner key the data code; entries are added and never removed here.
	 */
	private Map<String/* user */, Map<String/* DataCode */, DataServiceURLs>> usersDataServiceURLs;

	private AgentServiceURLs(Context context, String domainURL,
			String dataProviderPrefixURL) {
		this.domainURL = domainURL;
		this.dataProviderPrefixURL = dataProviderPrefixURL;
		logonManager = ContextLogonManager.get(context);
	}

	/**
	 * Joins the prefix and the service path with one "/", passing the path through
	 * StringUtils.trimLeft with "/" first; for example, prefix P and "users/u1/contacts/" give
	 * "P/users/u1/contacts/".
	 */
	final String buildUrlRelativeProvider(String servicePath) {
		return new StringBuilder(dataProviderPrefixURL).append("/")
				.append(StringUtils.trimLeft(servicePath, "/")).toString();
	}

	/**
	 * Creates the map lazily under commonsLock; each call returns the same map, so callers then
	 * lock that map for their own reads and writes.
	 */
	protected Map<String, DataServiceURLs> getCommonsDataServiceURLs() {
		synchronized (commonsLock) {
			if (commonsDataServiceURLs == null) {
				commonsDataServiceURLs = new HashMap<String, DataServiceURLs>(3);
			}
		}
		return commonsDataServiceURLs;
	}

	/**
	 * Returns the inner map for uid, creating and registering an empty one on first use, so two
	 * calls with the same uid get the same map object; uid is checked with Assert.notNull first.
	 */
	protected Map<String, DataServiceURLs> getUsersDataServiceURLs(String uid) {
		Assert.notNull(uid);

		synchronized (usersLock) {
			Map<String, DataServiceURLs> userURLs;
			if (usersDataServiceURLs == null) {
				usersDataServiceURLs = new HashMap<String, Map<String, DataServiceURLs>>(
						1);
				userURLs = new HashMap<String, DataServiceURLs>(3);
				usersDataServiceURLs.put(uid, userURLs);
			} else if (usersDataServiceURLs.containsKey(uid)) {
				userURLs = usersDataServiceURLs.get(uid);
			} else {
				userURLs = new HashMap<String, DataServiceURLs>(3);
				usersDataServiceURLs.put(uid, userURLs);
			}
			return userURLs;
		}
	}

	/**
	 * 根据数据的元信息构建数据URL，
	 * <p>
	 * 实现{@link LocalDataMeta#isUserOwner()}的数据使用Logon User来标识URL
	 * </p>
	 * 
	 * @param metaData
	 *            数据版本、类型以及Code的信息
	 */
	public DataServiceURLs getDataServiceURLs(LocalDataMeta metaData) {
		Assert.notNull(metaData);
		DataServiceURLs dataServiceURLs;
		// Branches are tested in this order and the first match wins, so metadata that sets
		// several flags is handled by the earliest one.
		if (metaData.isUserOwner() || metaData.isAppendUserId()) {
			// 使用Logon User来标识URL
			Assert.isTrue(logonManager.isUserLogged());
			String uid = logonManager.getLoggedUser().getUid();
			Map<String, DataServiceURLs> maps = getUsersDataServiceURLs(uid);
			// Locking the user's map makes the look-up-or-build step atomic, so two threads asking
			// for the same code share one cached object.
			synchronized (maps) {
				if (maps.containsKey(metaData.getDataCode())) {
					dataServiceURLs = maps.get(metaData.getDataCode());
				} else {
					// The path holds both the uid and the lowercased code, e.g. uid u1 and code
					// Mail give "P/users/u1/mail/" with metadata, version, search and the other
					// endpoints appended.
					String dataProviderURL = buildUrlRelativeProvider("users/"
							+ uid +"/"
							+ metaData.getDataCode().toLowerCase() + "/");

					String metaURL = new StringBuilder(dataProviderURL)
							.append("metadata").toString();
					String versionURL = new StringBuilder(dataProviderURL)
							.append("version").toString();
					String searchURL = new StringBuilder(dataProviderURL)
							.append("search").toString();
					String postURL = new StringBuilder(dataProviderURL).append(
							"post").toString();
					String idExistedURL = new StringBuilder(dataProviderURL)
							.append("exist").toString();
					String rangeURL = new StringBuilder(dataProviderURL)
							.append("range").toString();
					String attmsURL = new StringBuilder(dataProviderURL)
							.append("attms").toString();
					String dataByIdURL = new StringBuilder(dataProviderURL)
							.append("id").toString();
					String updateMetaURL = new StringBuilder(dataProviderURL)
							.append("vmeta").toString();
					String updateRangeURL = new StringBuilder(dataProviderURL)
							.append("vrange").toString();
					buildUrlRelativeProvider("commons/"
							+ "" + "/"
							+ metaData.getDataCode().toLowerCase() + "/");

					dataServiceURLs = new DataServiceURLs(metaURL, versionURL,
							updateMetaURL, updateRangeURL, dataByIdURL,
							searchURL, postURL, rangeURL, idExistedURL,
							attmsURL);

					maps.put(metaData.getDataCode(), dataServiceURLs);
				}
			}
		} else if (metaData.isAppendClientApp()) {// 通道类型
			Assert.isTrue(logonManager.isUserLogged());
			String uid = logonManager.getLoggedUser().getUid();
			Map<String, DataServiceURLs> maps = getUsersDataServiceURLs(uid);
			synchronized (maps) {
				if (maps.containsKey(metaData.getDataCode())) {
					dataServiceURLs = maps.get(metaData.getDataCode());
				} else {
					// Unlike the user-owned branch, the path has no uid, only the lowercased code;
					// the uid is used only to choose the cache.
					String dataProviderURL = buildUrlRelativeProvider("users/"
							+ metaData.getDataCode().toLowerCase() + "/");
					String allURL = new StringBuilder(dataProviderURL).append(
							"all").toString();
					// The version goes into the cached string, so later calls for the same data
					// code get the URL built from the version seen on the first call; version 3
					// and code Chan give "P/users/chan/vmeta?version=3".
					String vmetaURL = new StringBuilder(dataProviderURL)
							.append("vmeta?version=").append(
									metaData.getVersion()).toString();
					String vupdateURL = new StringBuilder(dataProviderURL)
							.append("vupdate?version=").append(
									metaData.getVersion()).toString();
					dataServiceURLs = new DataServiceURLs(dataProviderURL,
							allURL, vmetaURL, vupdateURL);

					maps.put(metaData.getDataCode(), dataServiceURLs);
				}
			}
		} else if (metaData.isAppendAppCode() || metaData.isAppendCcode()) {
			Assert.isTrue(logonManager.isUserLogged());
			String uid = logonManager.getLoggedUser().getUid();
			Map<String, DataServiceURLs> maps = getUsersDataServiceURLs(uid);
			synchronized (maps) {
				if (maps.containsKey(metaData.getDataCode())) {
					dataServiceURLs = maps.get(metaData.getDataCode());
				} else {
					// getChannelsAppCode supplies the path segment; an empty array leaves
					// codeString empty and gives "commons//<code>/".
					String[] codeType = metaData.getChannelsAppCode();
					// 通过数组拼装appCode
					StringBuffer codeString = new StringBuffer();
					for (String code : codeType) {
						codeString.append(code).append(",");
					}
					// The trailing comma is removed, e.g. codes a and b give "a,b" in the path.
					if (codeString.length() > 0) {
						codeString.setLength(codeString.length() - 1);
					}
					String dataProviderURL = buildUrlRelativeProvider("commons/"
							+ codeString
							+ "/"
							+ metaData.getDataCode().toLowerCase() + "/");
					String allURL = new StringBuilder(dataProviderURL).append(
							"all").toString();
					String vmetaURL = new StringBuilder(dataProviderURL)
							.append("vmeta?version=").append(
									metaData.getVersion()).toString();
					String vupdateURL = new StringBuilder(dataProviderURL)
							.append("vupdate?version=").append(
									metaData.getVersion()).toString();
					dataServiceURLs = new DataServiceURLs(dataProviderURL,
							allURL, vmetaURL, vupdateURL);
					maps.put(metaData.getDataCode(), dataServiceURLs);
				}
			}
		} else if ((metaData.isDocument()) || (metaData.isChannelInfo())) {// 文档和通道信息，不做缓存
			// Documents and channel info are rebuilt on every call and never stored in a cache, so
			// their query values always come from the current metadata.
			String docscCode = metaData.getDocsCcode();
			// Stays 0 for channel info; only documents take the time from getDateTime.
			long queryDateTime = 0;
			if (metaData.isDocument()) {
				queryDateTime = metaData.getDateTime();
			}
			String queryType = metaData.getQueryType();
			// 获取URL
			logonManager.getLoggedUser().getUid();
			String dataProviderURL = buildUrlRelativeProvider("users/" + docscCode
					+ "/ecm/");
			String allURL = "";
			if (metaData.isDocument()) {
				// For docsCcode d1, time 100 and query type t this gives
				// "P/users/d1/ecm/tupdate?queryDateTime=100&queryType=t".
				allURL = new StringBuilder(dataProviderURL).append(
						"tupdate?queryDateTime=").append(queryDateTime).append(
						"&queryType=").append(queryType).toString();
			} else if (metaData.isChannelInfo()) {
				allURL = new StringBuilder(dataProviderURL).append(
						"datainfo?queryDateTime=").append(queryDateTime)
						.toString();
			}

			System.out.print(allURL);
			String vmetaURL = new StringBuilder(dataProviderURL).append(
					"vmeta?version=").append(metaData.getVersion()).toString();
			String vupdateURL = new StringBuilder(dataProviderURL).append(
					"vupdate?version=").append(metaData.getVersion()).toString();
			dataServiceURLs = new DataServiceURLs(dataProviderURL, allURL,
					vmetaURL, vupdateURL);
		} else if (metaData.isThirdApp()) {
			Assert.isTrue(logonManager.isUserLogged());
			String uid = logonManager.getLoggedUser().getUid();
			Map<String, DataServiceURLs> maps = getUsersDataServiceURLs(uid);
			synchronized (maps) {
				if (maps.containsKey(metaData.getDataCode())) {
					dataServiceURLs = maps.get(metaData.getDataCode());
				} else { 
					// The third-app set has only a provider root and a "thirdapps" URL; its vmeta
					// and vupdate entries stay null, and getThirdMenuUrl builds menu URLs from the
					// root.
					String dataProviderURL = buildUrlRelativeProvider("users/"
							+ metaData.getDataCode().toLowerCase() + "/");
					String thirdAppUrl = new StringBuilder(dataProviderURL)
							.append("thirdapps").toString();
					dataServiceURLs = new DataServiceURLs(dataProviderURL,
							thirdAppUrl, null, null);
					maps.put(metaData.getDataCode(), dataServiceURLs);
				}
			}
		} else {
			// Data with none of the flags above shares one commons cache, so the URLs are the same
			// for every user and no login is needed.
			Map<String, DataServiceURLs> maps = getCommonsDataServiceURLs();
			synchronized (maps) {
				if (maps.containsKey(metaData.getDataCode())) {
					dataServiceURLs = maps.get(metaData.getDataCode());
				} else if (metaData.isNewContact()) {
					// The same map object as maps, so the put below caches the entry while maps is
					// still locked.
					Map<String, DataServiceURLs> commdoServiceURl = getCommonsDataServiceURLs();
					// The check is case-sensitive on the raw code, while the four download choices
					// compare the lowercased code.
					if (metaData.getDataCode().contains("base")) {
						String dataProviderURL = buildUrlRelativeProvider("commons/"
								+ metaData.getDataCode().toLowerCase()
								+ "/");
						// 对于新通信录增加判断下载URL
						if("baseunit".equals(metaData.getDataCode().toLowerCase().toString())){
							baseContact =HEBEI_HOSTurl+"hbmiddleware/appinterface/communication/company/download";
						}else if("baseemployee".equals(metaData.getDataCode().toLowerCase().toString())){
							baseContact =HEBEI_HOSTurl+"hbmiddleware/appinterface/communication/department/download";
						}else if("baseposition".equals(metaData.getDataCode().toLowerCase().toString())){
							baseContact =HEBEI_HOSTurl+"hbmiddleware/appinterface/communication/employee/download";
						}else if("baseorganizational".equals(metaData.getDataCode().toLowerCase().toString())){
							baseContact =HEBEI_HOSTurl+"hbmiddleware/appinterface/communication/emp-dept/download";
						}
						Log.e("下载地址===", baseContact);
						Log.e("AAA", "metaData"+metaData);
						
						String updateMetaURL = new StringBuilder(dataProviderURL)
								.append("vmeta").toString();
						String metadataURL = new StringBuilder(dataProviderURL)
								.append("metadata").toString();
						String updateRangeURL = new StringBuilder(dataProviderURL)
								.append("vrange").toString();
						// Uses the five-argument constructor: the download URL becomes baseContact
						// and only the vmeta, vrange and metadata URLs are set.
						dataServiceURLs = new DataServiceURLs(baseContact,
								updateMetaURL, updateRangeURL, metadataURL, null);
						commdoServiceURl.put(metaData.getDataCode(), dataServiceURLs);
					} else {
						// Nothing is cached here, so a non-base new-contact code returns null on
						// each call.
						dataServiceURLs = null;
					}
				} else {
					// Same ten endpoints as the user-owned branch but under "commons/<code>/" with
					// no uid.
					String dataProviderURL = buildUrlRelativeProvider("commons/"
							+ metaData.getDataCode().toLowerCase() + "/");
					String metaURL = new StringBuilder(dataProviderURL)
							.append("metadata").toString();
					String versionURL = new StringBuilder(dataProviderURL)
							.append("version").toString();
					String searchURL = new StringBuilder(dataProviderURL)
							.append("search").toString();
					String postURL = new StringBuilder(dataProviderURL).append(
							"post").toString();
					String idExistedURL = new StringBuilder(dataProviderURL)
							.append("exist").toString();
					String rangeURL = new StringBuilder(dataProviderURL)
							.append("range").toString();
					String attmsURL = new StringBuilder(dataProviderURL)
							.append("attms").toString();
					String dataByIdURL = new StringBuilder(dataProviderURL)
							.append("id").toString();
					String updateMetaURL = new StringBuilder(dataProviderURL)
							.append("vmeta").toString();
					String updateRangeURL = new StringBuilder(dataProviderURL)
							.append("vrange").toString();
					dataServiceURLs = new DataServiceURLs(metaURL, versionURL,
							updateMetaURL, updateRangeURL, dataByIdURL,
							searchURL, postURL, rangeURL, idExistedURL,
							attmsURL);
					maps.put(metaData.getDataCode(), dataServiceURLs);
				}
			}
		}
		return dataServiceURLs;
	}

	/**
	 * 
	 * 数据服务的URL集合
	 * 
	 */
	public static class DataServiceURLs {
		/**
		 * Each constructor fills a different subset of these fields and leaves the rest null, so
		 * the getters and builders that fit depend on which branch made the object.
		 */
		private String defaultURL;// 默认服务地址
		private String allURL;// 所有数据url
		private String dataProviderURL;
		private String vmetaURL; 
		private String vupdateURL;
		private String baseContact;
		private String updateMetaURL;
		private String updateRangeURL;
		private String metaURL;
		private String versionURL;
		private String dataByIdURL;
		private String searchURL;
		private String postURL;
		private String rangeURL;
		private String idExistedURL;
		private String attmsURL;

		/**
		 * Full endpoint set used by the user-owned and commons branches; the all, vmeta and
		 * vupdate fields stay null.
		 */
		protected DataServiceURLs(String metaURL, String versionURL,
				String updateMetaURL, String updateRangeURL, String dataByIdURL,
				String searchURL, String postURL, String rangeURL,
				String idExistedURL, String attmsURL) {
			this.metaURL = metaURL;
			this.versionURL = versionURL;
			this.updateMetaURL = updateMetaURL;
			this.updateRangeURL = updateRangeURL;
			this.dataByIdURL = dataByIdURL;
			this.searchURL = searchURL;
			this.postURL = postURL;
			this.rangeURL = rangeURL;
			this.idExistedURL = idExistedURL;
			this.attmsURL = attmsURL;
		}

		public String getMetaURL() {
			return metaURL;
		}

		public String getVersionURL() {
			return versionURL;
		}

		public String getPostURL() {
			return postURL;
		}

		/**
		 * Appends "/" and the id, e.g. an id of 42 gives "<id URL>/42"; StringBuilder rejects a
		 * null String, so this needs an object built with dataByIdURL set.
		 */
		public String getDataByIdURL(String idValue) {
			return new StringBuilder(dataByIdURL).append("/").append(idValue)
					.toString();
		}

		public String getSearchURL(String searchKey) {
			return new StringBuilder(searchURL).append("/").append(searchKey)
					.toString();
		}

		/**
		 * Version 2, from 100 and length 50 give "<vrange URL>/2/100/50".
		 */
		public String getUpdateRangeURL(int version, int from, int length) {
			return new StringBuilder(updateRangeURL).append("/")
					.append(version).append("/").append(from).append("/").append(
							length).toString();
		}

		public String getUpdateMetaURL(int version) {
			return new StringBuilder(updateMetaURL).append("/").append(version).toString();
		}

		/**
		 * From 0 and length 20 give "<range URL>/0/20".
		 */
		public String getRangeURL(int from, int length) {
			return new StringBuilder(rangeURL).append("/").append(from).append(
					"/").append(length).toString();
		}

		public String getIdExisted(String idValue) {
			return new StringBuilder(idExistedURL).append("/")
					.append(idValue).toString();
		}

		public String getAttachmentURL(String idValue, String attachIdValue) {
			return new StringBuilder(attmsURL).append("/").append(attachIdValue)
					.append("/").append(idValue).toString();
		}

		/**
		 * The only public constructor; it sets the provider root and the all, vmeta and vupdate
		 * strings used by the client-app, app-code, document and third-app branches.
		 */
		public DataServiceURLs(String dataProviderURL, String allURl,
				String vmetaURl, String vupdateURL) {
			this.allURL = allURl;
			this.dataProviderURL = dataProviderURL;
			this.vmetaURL = vmetaURl;
			this.vupdateURL = vupdateURL;
		}

		public String getDefaultURL() {
			return defaultURL;
		}

		public String getAllURL() {
			return allURL;
		}

		/**
		 * Builds from the provider root and the given version, so it differs from the vmeta string
		 * stored at construction, which keeps the version from build time.
		 */
		public String getvVersionURL(int version) {
			String versionURL = new StringBuilder(dataProviderURL).append(
					"vmeta").append("?version=").append(version).toString();
			return versionURL;
		}

		/**
		 * Produces "vupdate?version=N".
		 */
		public String getVupdateURL(int update) {
			String vupdateURL = new StringBuilder(dataProviderURL).append(
					"vupdate").append("?version=").append(update).toString();
			return vupdateURL;
		}

		/**
		 * appId comes straight after the root, so the root's trailing "/" separates them:
		 * "P/users/x/" and app 7 give "P/users/x/7/appmenu".
		 */
		public  String getThirdMenuUrl(String appId){
			String thirdMenuUrl=new StringBuilder(dataProviderURL).append(appId).append("/appmenu").toString();
			return thirdMenuUrl;
		}
		
		/**
		 * build the data service URLs
		 * 
		 * @param metaURL
		 *            the meta data URL
		 * @param versionURL
		 *            the version URL (small data)
		 * @param updateMetaURL
		 *            the version update meta URL
		 * @param updateRangeURL
		 *            the version update range URL
		 * @param dataByIdURL
		 *            the data by id URL
		 * @param searchURL
		 *            the search URL
		 * @param postURL
		 *            the post URL
		 * @param rangeURL
		 *            the range URL (large data, batch data)
		 * @param idExistedURL
		 *            the id existed test URL
		 * @param attmsURL
		 *            the attachmet URL
		 * @param baseemployeeURL
		 *            the contact download URL
		 */

		protected DataServiceURLs(String metaURL, String versionURL,
				String updateMetaURL, String updateRangeURL, String dataByIdURL,
				String searchURL, String postURL, String rangeURL,
				String idExistedURL, String attmsURL, String baseemployeeURL) {
			this.metaURL = metaURL;
			this.versionURL = versionURL;
			this.updateMetaURL = updateMetaURL;
			this.updateRangeURL = updateRangeURL;
			this.dataByIdURL = dataByIdURL;
			this.searchURL = searchURL;
			this.postURL = postURL;
			this.rangeURL = rangeURL;
			this.idExistedURL = idExistedURL;
			this.attmsURL = attmsURL;
			this.baseContact = baseemployeeURL;
		}

		/**
		 * 新通信录数据
		 * @param baseContact
		 * @param updateMetaURl
		 * @param updateRangeURl
		 * @param metaURL
		 * @param extraURL 未使用
		 */
		protected DataServiceURLs(String baseContact,
				String updateMetaURl, String updateRangeURl,
				String metaURL, String extraURL) {
			super();
			this.baseContact = baseContact;
			this.updateMetaURL = updateMetaURl;
			this.updateRangeURL = updateRangeURl;
			this.metaURL=metaURL;
		}
		
		/**
		 * getBaseContactURL and getOrganizationalURl return the same field.
		 */
		public String getBaseContactURL(){
			return baseContact;
		}
		
		
		public String getOrganizationalURl(){
			return this.baseContact;
		}
	}

	/**
	 * Creates the instance on first call under the class lock; later calls return it whatever
	 * context they pass, so the configuration read on that first call is kept.
	 */
	public static AgentServiceURLs get(Context ctx) {

		Assert.notNull(ctx);
		synchronized (AgentServiceURLs.class) {

			if (__INSTANCE__ == null) {
				MobDitsConfig configurer = MobDitsConfig.get(ctx);

				// No prefix is passed here, so domainURL is the bare server root; the next call
				// adds agentDataProviderPrefix for dataProviderPrefixURL.
				String domainURL = StringUtils.buildURL(
						configurer.agentSchema, configurer.agentHost,
						configurer.agentPort, null);
				String dataProviderURL = StringUtils
						.buildURL(configurer.agentSchema,
								configurer.agentHost, configurer.agentPort,
								configurer.agentDataProviderPrefix);
				
				__INSTANCE__ = new AgentServiceURLs(ctx, domainURL,
						dataProviderURL);
			}

		}

		return __INSTANCE__;
	}
}
