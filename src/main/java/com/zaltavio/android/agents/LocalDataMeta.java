/*
 * Describes one locally cached data set and tracks how far its sync has got. It names the server
 * data code, the message code, the local table and its identity column, plus flags that the static
 * block sets per data set. Sync is in one of three states: incremental (version > 0), partway
 * through a paged initial load (version 0 with a DataInitMeta snapshot), or not yet rooted.
 * snapInitData records load progress and zeroes version; finishedInitData promotes the snapshot's
 * version and drops it; setVersion also discards it. The version, snapshot and identity fields are
 * read and written under the instance monitor.
 */
package com.zaltavio.android.agents;

import com.zaltavio.android.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are Serializable, and so is the nested snapshot, which keeps a reference back to its
 * owner. Ordering is by ordinal, while equality uses dataCode, localName and DocsCcode.
 */
public class LocalDataMeta implements Comparable<LocalDataMeta>,Serializable{

	/**
	 * These are JSON keys written by toJSONObject.
	 */
	public static final String ARG_DATACODE="datacode";
	public static final String ARG_MESSAGECODE="messagecode";
	public static final String ARG_LOCALNAME="localname";
	public static final String ARG_IDENTITY="identity";

	/**
	 * Both toJSONObject methods share these keys, so an incremental state and a nested snapshot
	 * use the same field names.
	 */
	public static final String ARG_VERSION="version";
	public static final String ARG_UPTIME="time";
	public static final String ARG_UPFROM="from";
	public static final String ARG_UPCOUNT="count";
	public static final String ARG_ORDINAL="ordinal";
	public static final String ARG_INITSNAP="initsnap";
	
	public static final String ARG_PAGESIZE="pagesize";
	public static final int OnePickPageSize=512;
	
	private static final long serialVersionUID = -3940375564549779287L;
	private String dataCode;
	private String messageCode;
	private String localName;
	private String identityName;
	private String DocsCcode;
	private boolean appendUserId;
	private boolean NewContact;
	private boolean iDocument;
	private boolean ichannelInfo;
	private boolean thirdApp;
	private boolean appendAppCode;
	private boolean appendCcode;
	private boolean  appendClientApp;
	private String channelsCcode;
	private String[] channelsCcodes;
	private String channelsappCode;
	private String[] channelsAppCode;
	private String queryType;
	private long dateTime;
	/**
	 * Stays -1 unless the static block sets it. Only Notify_4, Notify_9 and Notify_31 get 4, 9 and
	 * 31.
	 */
	private int dataType=-1;
	/**
	 * 分页获取机制
	 */
	private int pageSize;
	public boolean isAppendUserId() {
		return appendUserId;
	}
	public void setAppendUserId(boolean appendUserId) {
		this.appendUserId = appendUserId;
	}
	
	public int getDataType() {
		return dataType;
	}
	public void setDataType(int dataType) {
		this.dataType = dataType;
	}
	public boolean isNewContact() {
		return NewContact;
	}
	public void setNewContact(boolean newContact) {
		NewContact = newContact;
	}
	public boolean isChannelInfo() {
		return ichannelInfo;
	}
	public void setChannelInfo(boolean channelInfo) {
		this.ichannelInfo = channelInfo;
	}
	public boolean isThirdApp() {
		return thirdApp;
	}
	public void setThirdApp(boolean thirdApp) {
		this.thirdApp = thirdApp;
	}
	public long getDateTime() {
		return dateTime;
	}
	public void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}
	public String getQueryType() {
		return queryType;
	}
	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	public String[] getChannelsAppCode() {
		return channelsAppCode;
	}
	public void setChannelsAppCode(String[] channelsAppCode) {
		this.channelsAppCode = channelsAppCode;
	}
	public String getChannelsappCode() {
		return channelsappCode;
	}
	public String[] getChannelsCcodes() {
		return channelsCcodes;
	}
	public void setChannelsCcodes(String[] channelsCcodes) {
		this.channelsCcodes = channelsCcodes;
	}
	public void setChannelsappCode(String channelsappCode) {
		this.channelsappCode = channelsappCode;
	}
	public String getChannelsCcode() {
		return channelsCcode;
	}
	public void setChannelsCcode(String channelsCcode) {
		this.channelsCcode = channelsCcode;
	}
	public void setAppendClientApp(boolean appendClientApp) {
		this.appendClientApp = appendClientApp;
	}
	public void setAppendAppCode(boolean AppendAppCode) {
		this.appendAppCode = AppendAppCode;
	}
	public void setAppendCcode(boolean isAppendCcode) {
		this.appendCcode = isAppendCcode;
	}
	public boolean isAppendClientApp() {
		return appendClientApp;
	}
	public boolean isAppendAppCode() {
		return appendAppCode;
	}
	public boolean isAppendCcode() {
		return appendCcode;
	}
	public boolean isDocument() {
		return iDocument;
	}
	public void setDocument(boolean document) {
		this.iDocument = document;
	}
	public String getDocsCcode() {
		return DocsCcode;
	}
	public void setDocsCcode(String docsCcode) {
		DocsCcode = docsCcode;
	}
	public String getDataCode() {
		// The getters and setters from here on lock on this, which is the same monitor the
		// snapshot and state methods use. The plain flag accessors above do not lock.
		synchronized(this){return dataCode;}
	}
	
	/**
	 * Setters are package-private, so only this package can rename or re-key a data set.
	 */
	void setDataCode(String dataCode) {
		synchronized(this){this.dataCode = dataCode;}
	}
	void setPageSize(int pageSize) {
		synchronized(this){this.pageSize = pageSize;}
	}
	public String getMessageCode() {
		synchronized(this){return messageCode;}
	}
	
	public int getPageSize() {
		synchronized(this){return pageSize;}
	}
	
	void setMessageCode(String messageCode) {
		synchronized(this){this.messageCode = messageCode;}
	}
	public String getIdentityName() {
		synchronized(this){return identityName;}
	}
	void setIdentityName(String identityName) {
		synchronized(this){this.identityName = identityName;}
	}
	public int getVersion() {
		synchronized(this){return version;}
	}
	/**
	 * Setting a version clears any init snapshot, so an explicit version ends a partial initial
	 * load and isInitDataSnapped becomes false.
	 */
	public void setVersion(int version) {
		synchronized(this){
			this.version = version;
			if(initMeta!=null)initMeta=null;
		}
	}
	public int getOrdinal() {
		synchronized(this){return ordinal;}
	}
	void setOrdinal(int ordinal) {
		synchronized(this){this.ordinal = ordinal;}
	}
	public Date getUpdateTime() {
		synchronized(this){return updateTime;}
	}
	public String getLocalName() {
		synchronized(this){return localName;}
	}
	void setLocalName(String tableName) {
		synchronized(this){this.localName = tableName;}
	}
	public void setUpdateTime(Date updateTime) {
		synchronized(this){this.updateTime = updateTime;}
	}
	public DataInitMeta getInitMeta() {
		synchronized(this){return initMeta;}
	}
	/**
	 * The value is in milliseconds and is compared with the time elapsed since updateTime in
	 * isLocalDataExpired. It is neither read nor written under the monitor.
	 */
	public long getReInitDelay() {
		return reInitDelay;
	}
	void setReInitDelay(long reInitDelay) {
		this.reInitDelay = reInitDelay;
	}

	/**
	 * Rooted means local data exists in some form: either an incremental version or a usable
	 * partial-load snapshot. Calling the synchronized getters while already holding the lock is
	 * fine because Java monitors are reentrant.
	 */
	public boolean isDataLocalRooted(){
		synchronized(this){
			return getVersion()>0||isInitDataSnapped();
		}
	}
	/**
	 * A null updateTime counts as expired. Otherwise the data is expired once more milliseconds
	 * than reInitDelay have passed since updateTime. Example: ThirdApp has 86400000, so an update
	 * 25 hours old is expired and one 23 hours old is not. With the six-argument constructor
	 * reInitDelay is 0, so any elapsed millisecond expires the data.
	 */
	public boolean isLocalDataExpired(){
		synchronized(this){
			boolean expired = getUpdateTime()==null;
			if(!expired){
				// This difference is in milliseconds, not days.
				long dayDelayCount = new Date().getTime() - getUpdateTime().getTime();
				if(dayDelayCount>getReInitDelay())expired =true;
			}
			return expired;
		}
	}
	public boolean isDataLocalUpdating(){
		synchronized(this){
			return getVersion()>0;
		}
	}

	/**
	 * The snapshot counts only while lastFrom lies strictly between 1 and lastCount. Example:
	 * lastFrom 101 with lastCount 500 is snapped. lastFrom 500 with lastCount 500, or lastFrom 1,
	 * is not.
	 */
	public boolean isInitDataSnapped(){
		synchronized(this){
			return initMeta!=null
					&&initMeta.getLastCount()>0
					&&initMeta.getLastVersion()>0
					&&initMeta.getLastFrom()>1
					&&initMeta.getLastFrom()<initMeta.getLastCount();
		}
	}

	/**
	 * This does nothing when there is no snapshot. Otherwise the version being loaded becomes the
	 * incremental version, which switches isDataLocalUpdating on.
	 */
	public void finishedInitData() {
		synchronized(this){
			if(initMeta!=null){
				version = initMeta.getLastVersion();
				initMeta=null;
			}
		}
	}
	/**
	 * The call is ignored unless version > 0, lastCount > 0 and lastFrom > 1. lastFrom is not
	 * checked against lastCount here, so a stored snapshot with lastFrom >= lastCount will not
	 * satisfy isInitDataSnapped.
	 */
	public void snapInitData(int version, int lastCount, int lastFrom, Date uptime) {
		synchronized(this){
			if( version>0
					&&lastCount>0
					&&lastFrom>1){
				// An existing snapshot object is reused and updated in place rather than replaced.
				initMeta = initMeta==null?new DataInitMeta(this):initMeta;
				initMeta.setLastCount(lastCount);
				initMeta.setLastFrom(lastFrom);
				initMeta.setLastTime(new Date());
				initMeta.setLastVersion(version);
				// This second setLastTime overrides the one just above, so lastTime ends up as
				// uptime, or the current time when uptime is null.
				initMeta.setLastTime(uptime==null?new Date():uptime);
				// updateTime mirrors the snapshot time, so isLocalDataExpired measures from the
				// last page stored.
				updateTime = initMeta.getLastTime();
				// Zeroing the version makes isDataLocalUpdating false, so status and JSON output
				// report the snapshot branch until finishedInitData or setVersion runs.
				this.version = 0 ;
			}
		}
	}
	
	@Override
	public int compareTo(LocalDataMeta param) {
		// Subtracts ordinals, so negative ordinals sort first. For example, clientApp (-4) comes
		// before SelfApp (0). Metas with equal ordinals, such as Notify and Notify_4 (both 5),
		// compare as 0 even though they are not equal.
		return this.getOrdinal() - param.getOrdinal();
	}
	
	/**
	 * This is the only constructor that sets pageSize and reInitDelay.
	 */
	public LocalDataMeta(String dataCode, String messageCode, String localName, String identityName,int pageSize, long reInitDelay,int version, int ordinal) {
		super();
		this.dataCode = dataCode;
		this.messageCode = messageCode;
		this.reInitDelay = reInitDelay;
		this.localName = localName;
		this.identityName = identityName;
		this.version = version;
		this.ordinal = ordinal;
		this.pageSize=pageSize;
	}
	/**
	 * pageSize and reInitDelay stay 0 and updateTime stays null, so the data starts expired.
	 */
	public LocalDataMeta(String dataCode, String messageCode, String localName, String identityName, int version, int ordinal) {
		super();
		this.dataCode = dataCode;
		this.messageCode = messageCode;
		this.localName = localName;
		this.identityName = identityName;
		this.version = version;
		this.ordinal = ordinal;
	}

	public boolean isUserOwner() {
		return userOwner;
	}

	void setUserOwner(boolean userOwner) {
		this.userOwner = userOwner;
	}

	private int version;
	private int ordinal;
	private Date updateTime;
	private DataInitMeta initMeta;
	private boolean userOwner;
	public static final String UserOwnerFKName="OWUID";



	/**
	 * Each call builds a new DataAttachmentMeta bound to this meta.
	 */
	public DataAttachmentMeta getAttachmentMetaData(String dataIdentity, String attachment){
		return new DataAttachmentMeta(this, dataIdentity, attachment);
	}
	private long reInitDelay;
	/**
	 * Snapshot of a paged initial load: the version being loaded, the total count, the current
	 * position (lastFrom) and the time of the last page. Equality and hashCode depend only on the
	 * owning meta, so two snapshots of the same data set are equal whatever their progress.
	 */
	public static class DataInitMeta implements Serializable{

		private int lastVersion;
		private int lastCount;
		private int lastFrom;
		private Date lastTime; 
		private final LocalDataMeta metaData;  
		/**
		 * fill bean to json
		 */
		public JSONObject toJSONObject() throws JSONException{
			JSONObject root=new JSONObject();
			root.put(ARG_VERSION, getLastVersion());
			root.put(ARG_UPCOUNT, getLastCount());
			root.put(ARG_UPFROM, getLastFrom());
			root.put(ARG_UPTIME, getLastTime());
			return root;
		}
		DataInitMeta(LocalDataMeta metaData){
			this.metaData=metaData;
		}
		public int getLastCount() {
			return lastCount;
		}
		void setLastCount(int lastCount) {
			synchronized (this) {
				this.lastCount = lastCount;
			}
		}
		public int getLastVersion() {
			synchronized (this) {
				return lastVersion;
			}
		}
		void setLastVersion(int lastVersion) {
			synchronized (this) {
				this.lastVersion = lastVersion;
			}
		}
		public int getLastFrom() {
			synchronized (this) {
				return lastFrom;
			}
		}
		void setLastFrom(int lastFrom) {
			synchronized (this) {
				this.lastFrom = lastFrom;
			}
		}
		public Date getLastTime() {
			synchronized (this) {
				return lastTime;
			}
		}
		void setLastTime(Date lastTime) {
			synchronized (this) {
				this.lastTime = lastTime;
			}
		}
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result
					+ ((metaData == null) ? 0 : metaData.hashCode());
			return result;
		}
		public LocalDataMeta getMetaData() {
			synchronized (this) {
				return metaData;
			}
		}
		@Override
		public boolean equals(Object obj) {
			if (this == obj)return true;
			if (obj == null)return false;
			if (getClass() != obj.getClass())return false;
			DataInitMeta other = (DataInitMeta) obj;
			if (metaData == null) {
				if (other.metaData != null)return false;
			} else if (!metaData.equals(other.metaData))return false;
			return true;
		}
		@Override
		public String toString() {
			return "DataInitMeta [lastVersion=" + lastVersion + ", lastCount="
					+ lastCount + ", lastFrom=" + lastFrom + ", lastTime="
					+ lastTime + ", dataCode=" + metaData.getDataCode() + "]";
		}
	}
	/**
	 * Uses the same three fields as equals, so equal metas hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((dataCode == null) ? 0 : dataCode.hashCode());
		result = prime * result + ((localName == null) ? 0 : localName.hashCode());
		result = prime * result + ((DocsCcode != null) ? DocsCcode.hashCode() :0 );
		return result;
	}
	/**
	 * dataCode, localName and DocsCcode decide equality. Notify, Notify_4, Notify_9 and Notify_31
	 * differ by dataCode. ThirdApp and ThirdAppMenu share a dataCode but differ by localName. The
	 * channel-info metas of the apps differ by DocsCcode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)return true;
		if (obj == null)return false;
		if (getClass() != obj.getClass())return false;
		LocalDataMeta other = (LocalDataMeta) obj;
		if (dataCode == null) {
			if (other.dataCode != null)return false;
		} else if (!dataCode.equals(other.dataCode))return false;
		if (localName == null) {
			if (other.localName != null)return false;
		} else if (!localName.equals(other.localName))return false;
		if (DocsCcode == null) {
			if (other.DocsCcode != null)return false;
		} else if (!DocsCcode.equals(other.DocsCcode))return false;
		return true;
	}

	/**
	 * Incremental state gives "v" plus the version and the display time, for example "v3, "
	 * followed by the date. A snapshot shows lastFrom-1 over lastCount: lastFrom 101 and lastCount
	 * 500 at version 7 give "v7: 100/500". An unrooted meta gives an empty string.
	 */
	public String toLastUpdateStatus() {
		StringBuilder sbf=new StringBuilder();
		if(isDataLocalUpdating()) sbf.append("v").append(getVersion()).append(", ").append(DateUtils.toDisplayDateTime(getUpdateTime()));
		else if(isInitDataSnapped()){
			DataInitMeta dim=getInitMeta();
			sbf.append("v").append(dim.getLastVersion()).append(": ").append(dim.getLastFrom()-1).append("/").append(dim.getLastCount()).append("");
		}else sbf.append("");
		return sbf.toString();
	}
	@Override
	public String toString() {
		return "LocalDataMeta [dataCode=" + dataCode + ", messageCode="
				+ messageCode + ", tableName=" + localName + ", identityName="
				+ identityName + ", userOwner=" + userOwner + ", version="
				+ version + ", updateTime=" + updateTime + ", ordinal="
				+ ordinal + "]";
	}
	
	/**
	 * fill bean to json
	 */
	public JSONObject toJSONObject() throws JSONException{
		JSONObject root=new JSONObject();
		root.put(ARG_DATACODE, getDataCode());
		root.put(ARG_MESSAGECODE, getMessageCode());
		root.put(ARG_LOCALNAME, getLocalName());
		root.put(ARG_IDENTITY, getIdentityName());
		root.put(ARG_PAGESIZE, getPageSize());
		root.put(ARG_ORDINAL, getOrdinal());
		// Version and time are written only while updating, the snapshot is nested under
		// ARG_INITSNAP only while partway through a load, and neither appears for an unrooted
		// meta.
		if(isDataLocalUpdating()){
			root.put(ARG_VERSION, getVersion());
			root.put(ARG_UPTIME, getUpdateTime());
		}else if(isInitDataSnapped()){
			root.put(ARG_INITSNAP, getInitMeta().toJSONObject());
		}
		return root;
	}
	
	/**
	 * define all mobile manage
	 */
	public static final LocalDataMeta SelfApp					=new LocalDataMeta("android-app", "APPS", 					"T_APPINFO", 	"AID"		,5,1,		0,0);
	/**
	 * For the six-argument instances the last two numbers are version and ordinal, so every data
	 * set starts at version 0 with no snapshot. SelfApp above uses the eight-argument form with
	 * pageSize 5 and reInitDelay 1.
	 */
	public static final LocalDataMeta	SelfEmployee				=new LocalDataMeta("employee", 			"USER", 						"S_EMPLOYEE", 	"UID"		,0,8);
	public static final LocalDataMeta	NewsType							=new LocalDataMeta("newstype", 				"NEWS_TYPE", 					"T_NEWSTP", 		"TID"		,0,3);
	public static final LocalDataMeta	News								=new LocalDataMeta("news", 					"NEWS", 							"T_NEWS", 			"TID"		,0,4);
	public static final LocalDataMeta	Notify								=new LocalDataMeta("notify", 				"NOTIFY", 						"T_NOTIFY", 		"TID"		,0,5);
	public static final LocalDataMeta	Notify_4							=new LocalDataMeta("notify/4", 				"NOTIFY", 						"T_NOTIFY", 		"TID"		,0,5);
	public static final LocalDataMeta	Notify_9							=new LocalDataMeta("notify/9", 				"NOTIFY", 						"T_NOTIFY", 		"TID"		,0,5);
	public static final LocalDataMeta	Notify_31							=new LocalDataMeta("notify/31", 				"NOTIFY", 						"T_NOTIFY", 		"TID"		,0,5);
	public static final LocalDataMeta	CoDocsType					 	=new LocalDataMeta("codocstype", 		"CODOCS_TYPE", 			"T_CODOCSTP", 	"TID"		,0,3);
	public static final LocalDataMeta	CoDocs								=new LocalDataMeta("codocs", 				"CODOCS", 						"T_CODOCS", 		"TID"		,0,4);
	public static final LocalDataMeta	Remind								=new LocalDataMeta("remind", 				"REMIND", 						"T_REMINDS", 		"AID"		,0,3);
	public static final LocalDataMeta	VersionInfo					=new LocalDataMeta("versioninfo", 	"VERSIONINFO", 				"T_VERSIONINFO", 	"NAME"		,0,3);
	public static final LocalDataMeta	Email					=new LocalDataMeta("email", 	"", 				"", 	""		,0,0);
	public static final LocalDataMeta	Standard=new LocalDataMeta("standard", 	"STANDARD", 				"T_STANDARD", 	"TID"		,0,3);
	public static final LocalDataMeta	WorkNewsType				=new LocalDataMeta("worknewstype", 		"WORKNEWS_TYPE", 		"T_WORKNEWSTP", 	"TID"		,0,3);
	public static final LocalDataMeta	WorkNews				=new LocalDataMeta("worknews", 	"WORKNEWS", 	"T_WORKNEWS", 	"TID"		,0,4);
	public static final LocalDataMeta	clientApp								=new LocalDataMeta("clientapp", 				"CLIENTAPP", 							"T_CLIENTAPP", 			"CODE"		,0,-4);
	public static final LocalDataMeta	channelType								=new LocalDataMeta("channeltp", 				"CHANNELTP", 							"T_CHANNELTP", 			"TID"		,0,-3);
	public static final LocalDataMeta	channel								=new LocalDataMeta("channel", 				"CHANNEL", 							"T_CHANNEL", 			"CODE"		,0,-3);
	public static final LocalDataMeta	document								=new LocalDataMeta("docs", 				"DOCUMENTS", 							"T_DOCUMENTS", 			"AID"		,0,5);
	
	public static final LocalDataMeta Employee	=new LocalDataMeta("baseemployee", 		"BASE_EMPLOYEE", 		"B_EMPLOYEE", 	"STAFF_ID"		,0,2);
	public static final LocalDataMeta Unit	=new LocalDataMeta("baseunit", 		"BASE_UNIT", 		"B_UNIT", 	"UNIT_ID"		,0,1);
	public static final LocalDataMeta Organizational	=new LocalDataMeta("baseorganizational", 		"BASE_ORGANIZATIONAL", 		"B_ORGANIZATIONAL", 	"POID"		,0,4);
	public static final LocalDataMeta B_Position	=new LocalDataMeta("baseposition", 		"BASE_POSITION", 		"B_POSITION", 	"POSITION_ID"		,0,3);
	public static final LocalDataMeta channelInfo								=new LocalDataMeta("ecmDataInfo", 				"ECMDATAINFO", 							"T_CHANNELINFO", 			"CHANNELCODE"		,0,5);
	public static final LocalDataMeta ThirdApp								=new LocalDataMeta("thirdapp", 				"THIRDAPP", 							"T_THIRDAPP", 			"APP_ID"		, 0, 6);
	public static final LocalDataMeta ThirdAppMenu								=new LocalDataMeta("thirdapp", 				"THIRDAPPMENU", 							"T_APPMENU", 			"MENU_ID"		, 0, 6);
	
	
	static{
		// These flags and delays are applied once, when the class loads. VersionInfo gets a 1 ms
		// delay, so it is treated as expired almost at once.
		SelfEmployee.setUserOwner(true);
		Remind.setUserOwner(true);
		VersionInfo.setUserOwner(true);
		Email.setUserOwner(true);
		VersionInfo.setReInitDelay(1);
	
		Notify_31.setDataType(31);
		Notify_4.setDataType(4);
		Notify_9.setDataType(9);
		News.setAppendUserId(true);
		CoDocs.setAppendUserId(true);
		Notify_31.setAppendUserId(true);
		Notify_4.setAppendUserId(true);
		Notify_9.setAppendUserId(true);
		Notify.setAppendUserId(true);
		Standard.setAppendUserId(true);
		WorkNews.setAppendUserId(true);
		channel.setAppendAppCode(true);
		channelType.setAppendCcode(true);
		clientApp.setAppendClientApp(true);
		document.setDocument(true);
		channelInfo.setChannelInfo(true);;
		Employee.setNewContact(true);
		Unit.setNewContact(true);
		B_Position.setNewContact(true);
		Organizational.setNewContact(true);
		ThirdApp.setThirdApp(true);
		// one day in milliseconds
		ThirdApp.setReInitDelay(86400000L);
		ThirdAppMenu.setThirdApp(true);
		
	}
};
