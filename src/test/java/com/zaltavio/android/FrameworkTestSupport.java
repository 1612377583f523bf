package com.zaltavio.android;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import org.robolectric.Shadows;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Each Robolectric test makes a new application while the app's singletons stay in static fields; this
 * forgets them, as a new process would.
 */
public final class FrameworkTestSupport {
    private static final String[] SINGLETONS = {
            "com.zaltavio.android.MobDitsConfig", "com.zaltavio.android.agents.ContextLogonManager",
            "com.zaltavio.android.agents.HttpAgentHelper", "com.zaltavio.android.agents.AgentServiceURLs",
            "com.zaltavio.android.db.AgentDataDbHelper", "com.zaltavio.android.db.LocalMetaDataManager",
            "com.zaltavio.android.apps.UpgradeManager", "com.zaltavio.android.apps.XmlParserHelper",
            "com.zaltavio.hebeizy.LaunchProtectLockRunnable", "com.zaltavio.android.daemon.ServiceConnectHelp",
            "com.zaltavio.hebeizy.deamon.LogUploadManager", "com.zaltavio.hebeizy.deamon.ServiceConnectHelp"};

    private FrameworkTestSupport() {
    }

    /** Binds the app's bindService calls for the service class to the given binder, as Android would. */
    public static void bind(Application app, Class<?> service, IBinder binder) {
        ComponentName name = new ComponentName(app, service);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, service), name, binder);
    }

    public static void newProcess() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> c = Class.forName(name);
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) && !Map.class.isAssignableFrom(f.getType()))
                    continue;
                f.setAccessible(true);
                if (f.getType() == c || f.getName().equals("dataSyncProvider")) f.set(null, null);
                else if (f.getName().equals("serviceConnectStatus")) f.setInt(null, 3); // unconnected
                // not closed: a worker of the last test may still be using the old database
                else if (Map.class.isAssignableFrom(f.getType()) && f.getName().contains("INSTANCE")) ((Map<?, ?>) f.get(null)).clear();
            }
        }
    }
}
