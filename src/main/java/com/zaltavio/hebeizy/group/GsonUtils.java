/*
 * Wraps one shared Gson instance in helpers that tolerate bad input: fromJson returns null for
 * empty text, a null class or any parse error (logged, not thrown), and toJson returns "" for
 * null.
 */
package com.zaltavio.hebeizy.group;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

public abstract class GsonUtils {
    private static final String TAG = "GsonUtils";
    private static Gson gson = new Gson();

    public static <T> T fromJson(String string, Class<T> tClass) {
        T object = null;
        if(!TextUtils.isEmpty(string) && tClass != null) {
            try {
                object = gson.fromJson(string, tClass);
            } catch(Throwable throwable) {
                Log.e(TAG, "fromJson: " + throwable);
            }
        }
        return object;
    }

    public static String toJson(Object object) {
        return object != null ? gson.toJson(object) : "";
    }

    public interface IGsonEntity {
    }
}
