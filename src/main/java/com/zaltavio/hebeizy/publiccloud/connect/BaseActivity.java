/*
 * Base screen for the app's activities. It hides the title bar, logs each lifecycle step under
 * Tag, holds several Handlers that later code can send to, and pushes fragments onto the back
 * stack inside a container view that a subclass names. Subclasses set Tag and override
 * getFragmentContainerId to take part.
 */
package com.zaltavio.hebeizy.publiccloud.connect;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.support.v4.app.Fragment;
import android.view.Window;

import com.zaltavio.hebeizy.MySecurityInterceptActivity;

/**
 * The Handlers below are anonymous inner classes that hold a reference to the activity, so this
 * suppresses the lint leak warning for them.
 */
@SuppressLint("HandlerLeak")
public abstract class BaseActivity extends MySecurityInterceptActivity {
    /**
     * Log tag for every lifecycle log line below; a subclass can set its own value to tell its
     * screen apart in the log.
     */
    protected String Tag = "BaseActivity";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any setContentView, so subclasses set their layout only after calling
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Each Handler is built during construction, so it binds to the Looper of the thread creating
     * the activity. handleMessage only defers to the base Handler, which does nothing, so messages
     * sent here have no effect unless a field is replaced.
     */
    public Handler dakaHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    public Handler monthHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    public Handler dayHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    public Handler personlistHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    public Handler loginHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    public Handler agentHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    public Handler filedownloadeHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    protected void onDestroy() {

        super.onDestroy();
        Log.i(Tag, "启动destroy");
    }

    protected void onStart() {

        super.onStart();
        Log.i(Tag, "启动start");
    }

    protected void onRestart() {

        super.onRestart();
        Log.i(Tag, "启动ReStart");
    }

    protected void onResume() {

        super.onResume();
        Log.i(Tag, "启动resume");
    }

    protected void onPause() {

        super.onPause();
        Log.i(Tag, "启动pause");
    }

    protected void onStop() {

        super.onStop();
        Log.i(Tag, "启动stop");
    }

    /** The view that holds the fragments of {@link #pushFragmentToBackStack}; screens that push fragments give it. */
    protected int getFragmentContainerId() {
        // With 0, add() attaches the pushed fragment to no view.
        return 0;
    }

    /** Shows a new fragment of the given class in the fragment container, on the back stack. */
    public void pushFragmentToBackStack(Class<? extends Fragment> cls, Object data) {
        try {
            // newInstance needs a public no-argument constructor on cls.
            Fragment fragment = cls.newInstance();
            // Data that is not a Bundle, including null, is ignored.
            if (data instanceof Bundle) {
                fragment.setArguments((Bundle) data);
            }
            // The class name is both the fragment tag and the back-stack entry name, so
            // findFragmentByTag and popBackStack by name can use it.
            getSupportFragmentManager().beginTransaction()
                    .add(getFragmentContainerId(), fragment, cls.getName())
                    .addToBackStack(cls.getName()).commit();
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection failure in an unchecked exception, so callers need not
            // catch it.
            throw new IllegalStateException(e);
        }
    }
}
