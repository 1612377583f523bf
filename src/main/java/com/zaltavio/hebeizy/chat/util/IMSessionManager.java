/*
 * Static helpers that read the chat session id from the IM preference store. They also read the
 * logged-in user's uid, password and name from ContextLogonManager. A lazily created instance
 * holds a context that these helpers never use.
 */
package com.zaltavio.hebeizy.chat.util;

import android.content.Context;

import com.zaltavio.android.agents.ContextLogonManager;

public class IMSessionManager {
    private static IMSessionManager instance;
    private Context  context;

    public static IMSessionManager getInstance(){
        if(instance == null){
            instance = new IMSessionManager();
        }
        return instance;
    }


    public static String getIMSession(Context context){
        // Returns null when nothing has been stored under chat_sessionId.
        String imSession = IMPreferencesUtil.getInstance(context).getPreferences().getString("chat_sessionId",null);
        return imSession;
    }

    public static String getIMUid(Context context){
        ContextLogonManager manager =  ContextLogonManager.get(context);
        // Requires a logged-in user, since the result of getLoggedUser is used without a null
        // check.
        String uid =  manager.getLoggedUser().getUid();
        return uid;
    }

    public static String getIMPasswords(Context context){
        ContextLogonManager manager =  ContextLogonManager.get(context);
        String passwords =  manager.getLoggedUser().getPassword();
        return passwords;
    }

    public static String getUserName(Context context){
        ContextLogonManager manager =  ContextLogonManager.get(context);
        String name =  manager.getLoggedUser().getName();
        return name;
    }

    public  Context getContext() {
        return context;
    }

    public  void setContext(Context context) {
        this.context = context;
    }
}
