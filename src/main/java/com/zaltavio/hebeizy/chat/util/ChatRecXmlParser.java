/*
 * Turns XML replies into chat objects. parserXml fills one IMRecEntity from pull-parser events,
 * and parseFileMessage and parseVoiceMessage build a file or voice message body from a body
 * element. In parserXml, fields arrive as F elements whose first attribute names the field, and
 * the BUSINESS value read earlier decides which object each later field goes to. Each L element
 * opens a fresh record of the kind that business needs, F fields fill it, and its end tag appends
 * it to the entity's list. All three parsers read the string through StringToInputStream as UTF-8,
 * and on any exception they print it and return what was built so far.
 */
package com.zaltavio.hebeizy.chat.util;

import android.text.TextUtils;
import android.util.Xml;

import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.chat.messagebody.NormalFileMessageBody;
import com.zaltavio.hebeizy.chat.messagebody.VoiceMessageBody;
import com.zaltavio.hebeizy.chat.smack.ChatClub;
import com.zaltavio.hebeizy.chat.smack.ChatFile;
import com.zaltavio.hebeizy.chat.smack.ChatHistoryMsg;
import com.zaltavio.hebeizy.chat.smack.ChatMsgCount;
import com.zaltavio.hebeizy.chat.smack.ChatUserInfo;
import com.zaltavio.hebeizy.chat.smack.ClubUser;
import com.zaltavio.hebeizy.chat.smack.DiskFile;
import com.zaltavio.hebeizy.chat.smack.IMRecEntity;
import com.zaltavio.hebeizy.chat.smack.UserConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class ChatRecXmlParser {
	private static final String SOURCE = "SOURCE";
	private static final String BUSINESS = "BUSINESS";
	private static final String SESSIONID = "SESSIONID";
	private static final String INDEX = "INDEX";
	private static final String USERID = "USERID";
	private static final String RESULTCODE = "RESULTCODE";
	private static final String RESULTINFO = "RESULTINFO";
	private static final String NOWPACKS = "NOWPACKS";
	private static final String TATPACKS = "TATPACKS";
	private static final String MESSAGEID = "MESSAGEID";
	private static final String SENDDATE = "SENDDATE";
	private static final String SETTIME = "SETTIME";
	private static final String TOUSER = "TOUSER";
	private static final String TOCLUB = "TOCLUB";
	private static final String TOTHIRD = "TOTHIRD";
	private static final String MSGTYPE = "MSGTYPE";
	private static final String CONTENT = "CONTENT";
	private static final String CONTENTTYPE = "CONTENTTYPE";
	private static final String LOGTYPE = "LOGTYPE";
	private static final String TITLE = "TITLE";
	private static final String SORT = "SORT";
	private static final String COMMID = "COMMID";
	private static final String SENDUID = "SENDUID";
	private static final String FILEUID = "FILEUID";
	private static final String FILEID = "FILEID";
	private static final String FILESIZE = "FILESIZE";
	private static final String FILENAME = "FILENAME";
	//文件夹
	private static final String UPPATH = "UPPATH";
	private static final String ISDIR = "ISDIR";
	private static final String UTIME = "UTIME";
	private static final String REALID = "REALID";
	
	private static final String OTHERINFO = "OTHERINFO";
	

	/**
	 * Returns null when setup fails before the first event, because the entity is created only on
	 * START_DOCUMENT. For example, a null xml makes getBytes throw inside StringToInputStream, and
	 * that exception is caught below. After that point, a failure returns the entity filled up to
	 * where parsing stopped.
	 */
	public static IMRecEntity parserXml(String xml) {
		XmlPullParser parser = Xml.newPullParser();

		IMRecEntity imRecEntity = null;
		List<Object> mulArg = null;

		// These are the records under construction, one slot per kind. An L start tag assigns the
		// slot its business needs, and the matching end tag appends it to mulArg and resets it to
		// null.
		ChatClub club = null;
		ClubUser clubUser = null;
		ChatMsgCount msgCount = null;
		ChatHistoryMsg historyMsg = null;
		ChatUserInfo userInfo = null;

		UserConfig userConfig = null;
		ChatFile chatFile = null;
		DiskFile diskFile = null;
		
		try {

			// The string is encoded to UTF-8 bytes, and setInput is given the same encoding so the
			// bytes decode back to the original text.
			InputStream is = StringToInputStream(xml, "UTF-8");

			parser.setInput(is, "UTF-8");

			// The first event is START_DOCUMENT, so the entity and list exist before any tag is
			// seen. Other event types, such as TEXT, match no case and are skipped.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {

				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					imRecEntity = new IMRecEntity();
					mulArg = new ArrayList<Object>();
					imRecEntity.setMulArg(mulArg);
					break;
				case XmlPullParser.START_TAG:
					// S marks a single-object argument. Only for SetUserConfig is a UserConfig
					// created and stored as singleArg, and the CONFIG fields below then fill that
					// same object.
					if (parser.getName().equals("S")) {
						// 单个参数对象节点开始
						if("SetUserConfig".equals(imRecEntity.getBusiness())){
							userConfig = new UserConfig();
							imRecEntity.setSingleArg(userConfig);
						}
					} else if (parser.getName().equals("L")) {

						// Each getBusiness() call here needs the BUSINESS field to come before the
						// first L element. With a null business the call throws and parsing ends.
						if (imRecEntity.getBusiness().equals("MGetClubInfoRet")) {
							// 获取群详细列表回调实体对象
							club = new ChatClub();
							break;
						}

						if (imRecEntity.getBusiness().equals("MGetMsgCountRet") || imRecEntity.getBusiness().equals("MGetMsgCountARet")) {
							// 获取会话列表回调实体对象(列表多对象)
							msgCount = new ChatMsgCount();
							break;
						}

						if (imRecEntity.getBusiness().equals("MGetMsgARet") || imRecEntity.getBusiness().equals("MGetMsgHistoryRet")) {
							// 获取具体聊天内容回调实体对象(列表参数)
							historyMsg = new ChatHistoryMsg();
							// The history record copies COMMID and MSGTYPE from the entity at
							// creation, so those fields must precede the L elements to reach each
							// record.
							historyMsg.setCommid(imRecEntity.getCommId());
							historyMsg.setChatType(imRecEntity.getMsgType());
							break;
						}

						if (imRecEntity.getBusiness().equals("MGetClubUserRet")) {
							// 获取群用户列表回调实体参数（列表参数）
							clubUser = new ClubUser();
							break;
						}

						if (imRecEntity.getBusiness().equals("MGetUserInfoRet")) {
							// 根据用户id获取用户信息回调实体参数(单个参数)
							userInfo = new ChatUserInfo();
							break;
						}
						// 获取用户配置
						if("MGetUserConfigRet".equals(imRecEntity.getBusiness())){
							userConfig = new UserConfig();
							break;
						}
						// 获取文件列表
						if("MQueryClubFileRet".equals(imRecEntity.getBusiness())){
							chatFile = new ChatFile();
							break;
						}
						// 获取云盘文件
						if("MQueryPFileRet".equals(imRecEntity.getBusiness())){
							diskFile = new DiskFile();
						}
					} else if (parser.getName().equals("F")
							&& parser.getAttributeName(0).equalsIgnoreCase("n")) {

						// Field elements are recognised by their first attribute being named n, in
						// any letter case; its value selects one of the branches below.
						String fieldName = parser.getAttributeValue(0);

						// In every branch, next() steps from the F start tag onto its text and
						// getText() reads it. For an empty element, next() lands on the end tag,
						// whose getText() is null.
						if (fieldName.equals(SOURCE)) {
							// 应用程序名称
							parser.next();
							String source = parser.getText();
							imRecEntity.setSource(source);
						} else if (fieldName.equals(BUSINESS)) {
							// 业务
							parser.next();
							String business = parser.getText();
							imRecEntity.setBusiness(business);
						} else if (fieldName.equals(SESSIONID)) {
							// 会话id
							parser.next();
							String sessionId = parser.getText();
							imRecEntity.setSessionId(sessionId);
						} else if (fieldName.equals(INDEX)) {
							// 索引
							parser.next();
							String index = parser.getText();
							imRecEntity.setIndex(index);
						} else if (fieldName.equals(USERID)) {
							// 用户id
							parser.next();
							String userId = parser.getText();
							imRecEntity.setUserId(userId);
						} else if (fieldName.equals(RESULTCODE)) {
							// 结果码（成功或者错误）
							parser.next();
							String resultCode = parser.getText();
							// Example: an empty RESULTCODE gives null text, which
							// TextUtils.isEmpty accepts, so 0 is stored; the text "-1" is stored
							// as -1.
							if(TextUtils.isEmpty(resultCode)){
								imRecEntity.setResultCode(0);
							}else{
								imRecEntity.setResultCode(Integer.parseInt(resultCode));
							}
						} else if (fieldName.equals(RESULTINFO)) {
							// 结果信息
							parser.next();
							String resultInfo = parser.getText();
							imRecEntity.setResultInfo(resultInfo);
						} else if (fieldName.equals(NOWPACKS)) {
							// 当前包号
							parser.next();
							String nowPac = parser.getText();
							// There is no empty check here: empty or non-numeric text makes
							// parseInt throw, and parsing stops with the entity as built so far.
							imRecEntity.setNowParks(Integer.parseInt(nowPac));
						} else if (fieldName.equals(TATPACKS)) {
							// 总包数
							parser.next();
							String tatPac = parser.getText();
							imRecEntity.setTatParks(Integer.parseInt(tatPac));
						} else if (fieldName.equals(MESSAGEID)) {
							// 消息id
							parser.next();
							String msgId = parser.getText();
													
							// For the two message-list businesses the id belongs to the current L
							// record, so MESSAGEID must sit inside an L element there; otherwise
							// it is stored on the entity.
							if(imRecEntity.getBusiness().equals("MGetMsgARet") 
									|| imRecEntity.getBusiness().equals("MGetMsgHistoryRet")){
								historyMsg.setMsgId(msgId);
							}else{
								imRecEntity.setMsgId(msgId);
							}
						} else if (fieldName.equals(SENDDATE) || fieldName.equals(SETTIME)) {
							// 消息发送时间
							parser.next();
							// SENDDATE and SETTIME share this branch, so when both reach the same
							// target, the one read later overwrites the other.
							String time = parser.getText();
							
							if(imRecEntity.getBusiness().equals("MGetMsgCountRet") 
									|| imRecEntity.getBusiness().equals("MGetMsgCountARet")){
								msgCount.setSendDate(time);
							}else if(imRecEntity.getBusiness().equals("MGetMsgARet")
									|| imRecEntity.getBusiness().equals("MGetMsgHistoryRet")){
								historyMsg.setMsgTime(time);
							}else if("MQueryClubFileRet".equals(imRecEntity.getBusiness())){
								chatFile.setSnedDate(time);
							}else{
								imRecEntity.setSendDate(time);
							}
						} else if (fieldName.equals(TOUSER)) {
							// 发送给用户
							parser.next();
							String user = parser.getText();
							imRecEntity.setToUser(user);
						} else if (fieldName.equals(TOCLUB)) {
							// 发送给群
							parser.next();
							String toClub = parser.getText();
							imRecEntity.setToClub(toClub);
						} else if (fieldName.equals(TOTHIRD)) {
							// 发送给第三方
							parser.next();
							String third = parser.getText();
							imRecEntity.setToThird(third);
						} else if (fieldName.equals(MSGTYPE)) {
							// 消息类型
							parser.next();
							String msgType = parser.getText();
							
							if(imRecEntity.getBusiness().equals("MGetMsgCountRet") 
									|| imRecEntity.getBusiness().equals("MGetMsgCountARet")){
								msgCount.setChatType(msgType);
							}else{								
								imRecEntity.setMsgType(msgType);
							}
						} else if (fieldName.equals(CONTENT)) {
							// 消息内容
							parser.next();
							String content = parser.getText();
							
							if(imRecEntity.getBusiness().equals("MGetMsgCountRet") || imRecEntity.getBusiness().equals("MGetMsgCountARet")){
								msgCount.setNewestContent(content);
							}else if(imRecEntity.getBusiness().equals("MGetMsgARet") || imRecEntity.getBusiness().equals("MGetMsgHistoryRet")){
								historyMsg.setContent(content);
							}else{								
								imRecEntity.setContent(content);
							}
						} else if (fieldName.equals(LOGTYPE)) {
							// 日志类型
							parser.next();
							String content = parser.getText();
							if(imRecEntity.getBusiness().equals("MGetMsgARet") || imRecEntity.getBusiness().equals("MGetMsgHistoryRet")){
								historyMsg.setLogType(content);
							}else{
								imRecEntity.setLogType(content);
							}
							
						} else if (fieldName.equals(TITLE)) {
							// 消息标题
							parser.next();
							String mesTitle = parser.getText();
							
							if (imRecEntity.getBusiness().equals("MGetMsgCountRet") || imRecEntity.getBusiness().equals("MGetMsgCountARet")) {
								// TITLE uses the same newestContent setter as CONTENT, so in a
								// message-count record the later of the two fields is kept.
								msgCount.setNewestContent(mesTitle);
							}
						} else if (SORT.equals(fieldName)) {
							parser.next();
							String sort = parser.getText();
							if (imRecEntity.getBusiness().equals("MGetMsgCountRet") || imRecEntity.getBusiness().equals("MGetMsgCountARet")) {
								msgCount.setSort(sort);
							}
						} else if (fieldName.equals(CONTENTTYPE)) {
							// 内容类型
							parser.next();
							String contentType = parser.getText();

							if (imRecEntity.getBusiness().equals("MGetMsgCountRet") || imRecEntity.getBusiness().equals("MGetMsgCountARet")) {
								msgCount.setNewestContentType(contentType);
							}else if(imRecEntity.getBusiness().equals("MGetMsgARet") || imRecEntity.getBusiness().equals("MGetMsgHistoryRet")){
								historyMsg.setContentType(contentType);
							}else {
								imRecEntity.setContentType(contentType);
							}
						} else if (fieldName.equals("CLUBID")) {
							// 群id
							parser.next();
							// For club info, a CLUBID outside an L element finds club null and is
							// dropped; in every other business it is stored on the entity.
							if (imRecEntity.getBusiness().equals("MGetClubInfoRet")) {
								if (club != null)
									club.setClubId(parser.getText());
							} else {								
								imRecEntity.setClubId(parser.getText());
							}
						} else if (fieldName.equals("CLUBNAME")) {
							// 群名称
							parser.next();
							if (club != null)
								club.setClubName(parser.getText());
						} else if (fieldName.equals("CLUBNOTE")) {
							// 群公告
							parser.next();
							if (club != null)
								club.setClubNote(parser.getText());
						} else if (fieldName.equals("CLUBTYPE")) {
							// 群类型
							parser.next();
							// Integer.valueOf throws on empty or non-numeric text, which ends the
							// parse.
							if (club != null)
								club.setClubType(Integer.valueOf(parser
										.getText()));
						} else if (fieldName.equals("ROOTUID")) {
							// 群创建者
							parser.next();
							if (club != null)
								club.setRootUid(parser.getText());
						} else if (fieldName.equals("ICON")) {
							// 群头像
							parser.next();
							if (club != null)
								club.setIcon(parser.getText());
						} else if (fieldName.equals(COMMID)) {
							// 群/会话ID
							parser.next();
							String commid = parser.getText();
							// Message-count records take their own COMMID. Any other business
							// stores it on the entity, where history records created later copy it
							// from.
							if (imRecEntity.getBusiness().equals("MGetMsgCountRet") || imRecEntity.getBusiness().equals("MGetMsgCountARet")) {
								// 获取群消息个数或者会话列表
								msgCount.setCommId(commid);
							} else {
								// 群/会话ID
								imRecEntity.setCommId(commid);
							}
						} else if (fieldName.equals("ROWCOUNT")) {
							// 消息条数
							parser.next();
							// ROWCOUNT, NEWROWCOUNT and MAXID are written to msgCount without a
							// business check. They must therefore sit inside an L element of a
							// message-count reply; anywhere else msgCount is null and the call
							// ends parsing.
							msgCount.setRowCount(parser.getText());
						} else if (fieldName.equals("NEWROWCOUNT")) {
							// 新消息条数
							parser.next();
							msgCount.setNewRowCount(parser.getText());
						} else if (fieldName.equals("MAXID")) {
							// 最大消息id
							parser.next();
							msgCount.setMaxId(parser.getText());
						} else if (fieldName.equals("SENDER")) {
							// 最近消息发件人
							parser.next();
							String senderId = parser.getText();
							// In businesses other than these four, SENDER is read and discarded.
							if (imRecEntity.getBusiness().equals("MGetMsgARet") || "MGetMsgHistoryRet".equals(imRecEntity.getBusiness())) {
								historyMsg.setSenderId(senderId);
							} else if (imRecEntity.getBusiness().equals("MGetMsgCountRet") || imRecEntity.getBusiness().equals("MGetMsgCountARet")) {
								msgCount.setSenderId(senderId);
							}
						} else if (fieldName.equals("CLUBUSER")) {
							// 群成员id
							parser.next();
							// CLUBUSER, USERTYPE and the user-info fields below have no business
							// check either. They are only filled inside an L element of
							// MGetClubUserRet or MGetUserInfoRet.
							clubUser.setClubUserId(parser.getText());
						} else if (fieldName.equals("USERTYPE")) {
							// 群成员类型
							parser.next();
							clubUser.setClubUserType(Integer.valueOf(parser
									.getText()));
						} else if (fieldName.equals("ID")) {
							// 用户id
							parser.next();
							userInfo.setUid(parser.getText());
						} else if (fieldName.equals("SH")) {
							// 用户签名
							parser.next();
							userInfo.setPersonSign(parser.getText());
						} else if (fieldName.equals("IC")) {
							// 用户头像
							parser.next();
							userInfo.setAvatarStr(parser.getText());
						} else if (fieldName.equals("SS")) {
							// 用户客户端登录状态
							parser.next();
							userInfo.setClientStatus(Integer.valueOf(parser
									.getText()));
						} else if (fieldName.equals("MS")) {
							// 用户移动平台登录状态
							parser.next();
							userInfo.setMobileStatus(Integer.valueOf(parser
									.getText()));
						}else if("CONFIGID".equals(fieldName)){//配置ID
							parser.next();
							userConfig.setConfigId(parser.getText());
						}else if("CONFIGNAME".equals(fieldName)){//配置名称
							parser.next();
							userConfig.setConfigName(parser.getText());
						}else if("CONFIGS".equals(fieldName)){//配置内容
							parser.next();
							userConfig.setConfigs(parser.getText());
						}else if("CONFIGVERSION".equals(fieldName)){//配置版本
							parser.next();
							userConfig.setConfigVersion(parser.getText());
						}else if(FILEID.equals(fieldName)){//文件id
							parser.next();							
							// FILEID goes to the current file record for the two file-list
							// businesses and to the entity otherwise.
							if("MQueryClubFileRet".equals(imRecEntity.getBusiness())){
								chatFile.setFileId(parser.getText());
							}else if("MQueryPFileRet".equals(imRecEntity.getBusiness())){
								diskFile.setFileId(parser.getText());
							}else{
								imRecEntity.setFileId(parser.getText());
							}
						}else if(FILENAME.equals(fieldName)){//文件名称
							parser.next();
							if("MQueryClubFileRet".equals(imRecEntity.getBusiness())){
								chatFile.setFileName(parser.getText());
							}else if("MQueryPFileRet".equals(imRecEntity.getBusiness())){
								diskFile.setFileName(parser.getText());
							}
						}else if(FILESIZE.equals(fieldName)){//文件大小
							parser.next();
							if("MQueryClubFileRet".equals(imRecEntity.getBusiness())){
								chatFile.setFileSize(parser.getText());
							}else if("MQueryPFileRet".equals(imRecEntity.getBusiness())){
								diskFile.setFileSize(parser.getText());
							}
						}else if(FILEUID.equals(fieldName)){//文件归属群/人id
							parser.next();
							chatFile.setFileUid(parser.getText());
						}else if("SENDUID".equals(fieldName)){//文件发送人id
							parser.next();
							chatFile.setSendUid(parser.getText());
						}else if(ISDIR.equals(fieldName)){//是否是文件夹
							parser.next();
							diskFile.setIsDir(parser.getText());
						}else if(UTIME.equals(fieldName)){//文件夹更新时间
							parser.next();
							diskFile.setuTime(parser.getText());
						}else if(UPPATH.equals(fieldName)){//文件夹上级路径
							parser.next();
							diskFile.setUpPath(parser.getText());
						}else if(REALID.equals(fieldName)){//云盘文件id
							parser.next();
							// Outside MQueryPFileRet, REALID is written through setFileId, so when
							// FILEID and REALID both appear, the later one stays on the entity.
							if("MQueryPFileRet".equals(imRecEntity.getBusiness())){
								diskFile.setRealId(parser.getText());
							}else{								
								imRecEntity.setFileId(parser.getText());
							}
						}else if(OTHERINFO.equals(fieldName)){//其他信息
							parser.next();							
							imRecEntity.setOtherInfo(parser.getText());
						}
					}
					break;

				case XmlPullParser.END_TAG:
					// Closing an L element appends the record built since its start tag and clears
					// the slot, so each L element becomes one list entry, in document order.
					// Businesses without a record kind add nothing.
					if (parser.getName().equals("L")) {
						if (imRecEntity.getBusiness().equals("MGetClubInfoRet")) {
							//获取群详细列表
							mulArg.add(club);
							club = null;
							
							break;
						}

						if (imRecEntity.getBusiness().equals("MGetMsgCountRet") || imRecEntity.getBusiness().equals("MGetMsgCountARet")) {
							//获取群消息个数
							mulArg.add(msgCount);
							msgCount = null;
							
							break;
						}

						if (imRecEntity.getBusiness().equals("MGetMsgARet") || imRecEntity.getBusiness().equals("MGetMsgHistoryRet")) {
							//获取具体消息
							mulArg.add(historyMsg);
							historyMsg = null;
							
							break;
						}

						if (imRecEntity.getBusiness().equals("MGetClubUserRet")) {
							//获取群用户列表
							mulArg.add(clubUser);
							clubUser = null;
							
							break;
						}

						if (imRecEntity.getBusiness().equals("MGetUserInfoRet")) {
							//获取用户信息
							mulArg.add(userInfo);
							userInfo = null;
							break;
						}
						
						if("MGetUserConfigRet".equals(imRecEntity.getBusiness())){
							//获取用户配置
							mulArg.add(userConfig);
							userConfig = null;
							break;
						}
						
						if("MQueryClubFileRet".equals(imRecEntity.getBusiness())){
							//获取群文件列表
							mulArg.add(chatFile);
							chatFile = null;
							break;
						}
						
						if("MQueryPFileRet".equals(imRecEntity.getBusiness())){
							//获取个人云盘文件
							mulArg.add(diskFile);
							diskFile = null;
						}
					}

					break;
				}
			}
		} catch (XmlPullParserException e) {
			// Errors are printed and not rethrown, so the caller receives whatever was filled
			// before the failure.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imRecEntity;
	}

	/**
	 * 将字符串转换为输入流
	 */
	private static InputStream StringToInputStream(String inputString,
			String encoding) {
		// Closing a ByteArrayInputStream has no effect, so the returned stream stays readable. The
		// result is null only for an unsupported encoding name, which cannot happen for UTF-8
		// because every Java platform supports it. A null string throws from getBytes, and that
		// exception reaches the caller.
		InputStream in = null;
		try {
			in = new ByteArrayInputStream(inputString.getBytes(encoding));
			in.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return in;
	}
	
	/**
	 * 解析普通文件类型消息的转换
	 * 
	 * @param xmlString
	 *            文件消息中含有的序列化body字符串的Xml
	 * @return {@link NormalFileMessageBody} 将上层文件消息中的body转换为对象
	 */
	public static NormalFileMessageBody parseFileMessage(
			String xmlString) {
		// When StringUtils.hasText rejects the string, null is returned without starting the
		// parser.
		NormalFileMessageBody fileMessageBody = null;

		//如果原始字符串为空或者null，直接返回
		if (!StringUtils.hasText(xmlString)) {
			return null;
		}

		XmlPullParser parser = Xml.newPullParser();
		try {
			InputStream is = StringToInputStream(xmlString, "UTF-8");
			parser.setInput(is, "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					// The body element must come before NAME, SIZE and ID. A field met first finds
					// fileMessageBody null, the exception is caught, and null is returned. Element
					// names are matched directly here, not through an n attribute as in parserXml.
					if (parser.getName().equals("body")) {
						// 单个参数对象节点开始
						fileMessageBody = new NormalFileMessageBody();
					} else if (parser.getName().equals("NAME")) {
						// next() moves onto the text node; an empty element yields null text.
						parser.next();
						fileMessageBody.setName(parser.getText());
					}else if (parser.getName().equals("SIZE")) {
						parser.next();
						fileMessageBody.setSize(parser.getText());
					}else if (parser.getName().equals("ID")) {
						parser.next();
						fileMessageBody.setId(parser.getText());
					}
            }
		}
	}catch(Exception e){
		// The body returned holds only the fields read before the failure.
		e.printStackTrace();
	}
	return fileMessageBody;
	
}
	
	/**
	 * Follows the same walk as parseFileMessage with an extra LEN field; body must again precede
	 * the field elements.
	 */
	public static VoiceMessageBody parseVoiceMessage(
			String xmlString) {		
		VoiceMessageBody voiceMessageBody = null;		
		//如果原始字符串为空或者null，直接返回
		if (!StringUtils.hasText(xmlString)) {
			return null;
		}		
		XmlPullParser parser = Xml.newPullParser();
		try {
			InputStream is = StringToInputStream(xmlString, "UTF-8");
			parser.setInput(is, "UTF-8");
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("body")) {
						// 单个参数对象节点开始						
						voiceMessageBody = new VoiceMessageBody();				
					} else if (parser.getName().equals("NAME")) {
						parser.next();
						voiceMessageBody.setName(parser.getText());
					}else if (parser.getName().equals("SIZE")) {
						parser.next();
						voiceMessageBody.setSize(parser.getText());
					}else if (parser.getName().equals("ID")) {
						parser.next();
						voiceMessageBody.setId(parser.getText());						
					}else if (parser.getName().equals("LEN")) {						
						// LEN is stored as the raw text, with no numeric check.
						parser.next();
						voiceMessageBody.setLen(parser.getText());						
					}										
            }
		}
	}catch(Exception e){
		e.printStackTrace();
	}
	return voiceMessageBody;
}
}
