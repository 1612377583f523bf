/*
 * Holds string settings read from JSON, kept in one map keyed by club id or app id, with "default"
 * returned for any id never loaded. setSetting fills the map and getSetting reads it, so lookups
 * only see ids from earlier setSetting calls.
 */
package com.zaltavio.hebeizy.chat.smack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllUserConfigs {
    public static AllUserConfigs INSTANCE = null;
    private Map<String,String> mSettingMap = new HashMap<String,String>();

    public AllUserConfigs() {
        // The static INSTANCE is null until the first construction and then always points at the
        // most recently constructed object.
        INSTANCE = this;

    }

    public void setSetting(String configId,String configs) {
        try {
            JSONObject jsonObject = new JSONObject(configs);

            // The configId doubles as the JSON key of the array, so "ClubSetting" reads
            // {"ClubSetting":[{"CLUBID":..,"ClubMsgSetting":..}]}.
            JSONArray clubSettingJsonArray = jsonObject.getJSONArray(configId);
            for (int i = 0; i < clubSettingJsonArray.length(); i++) {
                JSONObject clubJson = clubSettingJsonArray.getJSONObject(i);
                if("ClubSetting".equals(configId)){
                    mSettingMap.put(clubJson.getString("CLUBID"),clubJson.getString("ClubMsgSetting"));
                }else{
                    // Every other configId reads APPID and ThirdAppMsgSetting into the same map,
                    // so a club id equal to an app id overwrites it.
                    mSettingMap.put(clubJson.getString("APPID"),clubJson.getString("ThirdAppMsgSetting"));
                }
            }
        } catch (Exception e) {
            // A missing key or field ends the loop here; entries put before the failure stay in
            // the map and nothing is thrown to the caller.
            e.printStackTrace();
        }
    }

    public String getSetting(String id) {
        if(mSettingMap.containsKey(id)){
            return mSettingMap.get(id);
        }
        return  "default";
    }

    public Map<String, String> getSettings() {
       // Returns the live map, so changes the caller makes affect later getSetting results.
       return  mSettingMap;
    }
}
