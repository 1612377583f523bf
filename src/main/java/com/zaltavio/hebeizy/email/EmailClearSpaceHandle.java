/*
 * Measures and frees disk space used by mail for the default account and the logged-in user.
 * getSize adds the account's external attachment directory to the mail folder in the user's data
 * directory. getDeleteSize and excute pick overdue inbox messages with the same search, then pass
 * them to deleteAttams and to the folder's overdue-attachment routine: with false they only count,
 * with true they delete. Each public method looks up the account again, so only the context is
 * kept between calls.
 */
package com.zaltavio.hebeizy.email;

import android.content.Context;

import com.melletix.k9.Account;
import com.melletix.k9.K9;
import com.melletix.k9.Preferences;
import com.melletix.k9.mail.Folder;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.store.LocalStore;
import com.melletix.k9.mail.store.StorageManager;
import com.zaltavio.android.agents.ContextLogonManager;
import com.zaltavio.android.agents.LocalDataMeta;
import com.zaltavio.android.agents.User;
import com.zaltavio.android.utils.FileUtils;
import com.zaltavio.hebeizy.deamon.maintain.ClearSpaceHandle;

import java.io.File;
import java.io.IOException;

/**
 * 邮件清理的实现
 * 
 */
public class EmailClearSpaceHandle implements ClearSpaceHandle {
	
	/**
	 * Same code the helpers below use as the mail subfolder name under the user data directory.
	 */
	public static final String Email = LocalDataMeta.Email.getDataCode();
	
	private Context mContext;

	public EmailClearSpaceHandle(Context context) {
		mContext = context;
	}

	@Override
	public void excute() {
		try {
			Account account = Preferences.getPreferences(mContext).getDefaultAccount();
			if (account == null) {
				return;
			}
			LocalStore localStore = account.getLocalStore();
			LocalStore.LocalFolder localFolder = localStore.getFolder(account.getInboxFolderName());
			// Opened read-write because the same folder later deletes attachments of the messages
			// it finds.
			localFolder.open(Folder.OpenMode.READ_WRITE);
			// 将过期邮件的附件删除 
			Message[] messages = localFolder.searchOverdueMessage(30);
			// Files in the user data directory go first; an IO failure there is only logged and
			// does not stop the folder's own attachment cleanup below.
			try {
				deleteAttams(messages, true);
			} catch (IOException e) {
				e.printStackTrace();
			}
			localFolder.deleteOverdueMessageAttam(messages, true);
		} catch (MessagingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public long getSize() {
		// Either part is 0 when its directory is absent.
		return getSize1() + getSize2();
	}
	
	/**
	 * 获取邮件附件目录占用的空间
	 * @return
	 */
	private long getSize1() {
		Account account = Preferences.getPreferences(mContext).getDefaultAccount();
		if (account != null) {
			File cacheDir = StorageManager.getInstance(K9.app).getAttachmentDirectory(account.getUuid(), "ExternalStorage");
			if (cacheDir != null && cacheDir.exists()) {
				return FileUtils.sizeOfDirectory(cacheDir);
			}
		}
		return 0;
	}
	
	/**
	 * 获取用户数据目录下邮件附件占用的空间
	 * @return
	 */
	private long getSize2() {
		long size = 0;
		// Any failure, such as a missing user, leaves the result at 0.
		try {
			User user = ContextLogonManager.get(mContext).getLoggedUser();
			if (!user.isLogged()) {    //如果没有用户登录,则自动登录上次的用户信息
				ContextLogonManager.get(mContext).restoreRememberedLoggedSession();
			}
			File file = FileUtils.getUserDataDirectory(user.getUid());
			if (file.exists()) {//如果存在登录用户目录
				File email = new File(file, LocalDataMeta.Email.getDataCode());
				if (email != null && email.exists()){
					size = FileUtils.sizeOfDirectory(email);
				}
			}
		}catch(Exception e){
			
		}
		return size;
	}
	
	/**
	 * 统计并可选删除邮件附件
	 * @param messages 过期的邮件对象
	 * @param isDelete 是否删除
	 * @return 附件占用的大小
	 */
	private long deleteAttams(Message[] messages , boolean isDelete) throws IOException{
		long size = 0;
		User user = ContextLogonManager.get(mContext).getLoggedUser();
		if (!user.isLogged()) {    //如果没有用户登录,则自动登录上次的用户信息
			ContextLogonManager.get(mContext).restoreRememberedLoggedSession();
		}
		// The session restore runs even when nothing is passed; a null or empty array returns 0.
		if(messages == null || messages.length <= 0){
			return size;
		}
		
		File file = FileUtils.getUserDataDirectory(user.getUid());
		if(!file.exists()) return size;
		
		File email = new File(file, LocalDataMeta.Email.getDataCode());
		
		if(email == null || !email.exists() || email.list().length <= 0){
			return size;
		}
		File[] files = email.listFiles();
		
		// Each message maps to a subfolder named by its id, e.g. id 12 to <mail>/12. Its size is
		// added, and it is deleted when isDelete is true. The listing is then refreshed, so the
		// loop stops early once the mail folder is empty.
		for(Message message : messages){
			if(files.length == 0) break;
			// Only local-store messages carry an id to map; others are skipped.
			if( message instanceof LocalStore.LocalMessage){
				long messageId = ((LocalStore.LocalMessage) message).getId();
				File mf = new File(email,String.valueOf(messageId));
				if(mf != null && mf.exists()){
					size += FileUtils.sizeOfDirectory(mf);
					if(isDelete)
						FileUtils.deleteQuietly(mf); //删除本地的附件
					files = email.listFiles();
				}
			}
		}
		return size;
	}

	@Override
	public long getDeleteSize() {
		
		long size = 0;
		// Same search as excute with deletion off, so this predicts what excute frees; any
		// exception returns 0 because size is only set at the end.
		try {
			Account account = Preferences.getPreferences(mContext).getDefaultAccount();
			LocalStore localStore = account.getLocalStore();
			LocalStore.LocalFolder localFolder = localStore.getFolder(account.getInboxFolderName());
			localFolder.open(Folder.OpenMode.READ_WRITE);
			// 统计过期邮件附件的大小 
			Message[] messages = localFolder.searchOverdueMessage(30);
			long size1 = deleteAttams(messages, false);
			size = size1 + localFolder.deleteOverdueMessageAttam(messages, false);
		
		}catch(Exception e){
			
		}
		return size;
	}



}
