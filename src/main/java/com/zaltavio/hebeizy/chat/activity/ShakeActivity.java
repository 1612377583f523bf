/*
 * Waits for the user to shake the phone, then finishes with RESULT_OK. The inner
 * SensorManagerHelper listens to the accelerometer, processes at most one sample every 50 ms and
 * turns the change in x, y, z since the last sample into a speed figure. A figure of 5000 or more
 * calls OnShakeListener.onShake. onResume creates the helper once and starts it, and onPause
 * unregisters it, so events arrive only while the screen is in front.
 */
package com.zaltavio.hebeizy.chat.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

import com.zaltavio.hebeizy.MySecurityInterceptActivity;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.view.TopBar;

public class ShakeActivity extends MySecurityInterceptActivity {
    class SensorManagerHelper implements SensorEventListener {
        /**
         * Minimum milliseconds between processed samples; faster events are dropped without
         * updating the stored coordinates.
         */
        private static final int UPTATE_INTERVAL_TIME = 50;

        /**
         * 传感器管理对象
         */
        private SensorManager sensorManager;
        private Sensor sensor;

        /**
         * 上下文
         */
        private Context context;

        /**
         * 重力感应监听回调
         */
        private OnShakeListener onShakeListener;
        /**
         * 手机上一个位置时重力感应坐标
         */
        private float lastX;
        private float lastY;
        private float lastZ;

        /**
         * 上次检测时间
         */
        private long lastUpdateTime;

        /**
         * 摇晃加速度阈值
         */
        private static final int SPEED_SHRESHOLD = 5000;

        /**
         * 构造器
         *
         * @param context
         */
        public SensorManagerHelper(Context context) {
            // Starts listening at construction, before a shake listener is set.
            this.context = context;
            start();
        }

        /**
         * 开始检测
         */
        public void start() {
            // If the sensor service or a default accelerometer is missing, nothing is registered
            // and no shake is ever reported.
            sensorManager = (SensorManager) context
                    .getSystemService(Context.SENSOR_SERVICE);
            if (sensorManager != null) {
                sensor = sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            }
            if (sensor != null) {
                sensorManager.registerListener(this, sensor,
                        SensorManager.SENSOR_DELAY_GAME);
            }
        }

        /**
         * 停止
         */
        public void stop() {
            // Unregisters this listener from every sensor it was registered on.
            sensorManager.unregisterListener(this);
        }

        public void setOnShakeListener(OnShakeListener listener) {
            onShakeListener = listener;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            System.out.println("onSensorChanged");
            // The first event is compared with time 0, so its interval is huge and it only primes
            // lastX/Y/Z.
            long currentUpdateTime = System.currentTimeMillis();
            long timeInterval = currentUpdateTime - lastUpdateTime;
            // 判断是否达到了检测时间间隔
            if (timeInterval < UPTATE_INTERVAL_TIME)
                return;
            // 现在的时间变成last时间
            lastUpdateTime = currentUpdateTime;
            // 获得x,y,z坐标
            float x = event.values[0];
            float y = event.values[1];
            float z = event.values[2];
            // 获得x,y,z的变化值
            float deltaX = x - lastX;
            float deltaY = y - lastY;
            float deltaZ = z - lastZ;
            // 将现在的坐标变成last坐标
            lastX = x;
            lastY = y;
            lastZ = z;
            // Speed is the length of the change divided by the interval in ms, times 10000. A
            // change of 0.5 on each axis over 100 ms gives about 0.87 / 100 * 10000 ≈ 87. At the
            // minimum 50 ms interval, reaching 5000 takes a change of at least 25.
            double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY
                    + deltaZ * deltaZ)
                    / timeInterval * 10000;
            if (speed >= SPEED_SHRESHOLD) {
                onShakeListener.onShake();
            }

        }

    }

    private SensorManagerHelper mSensorManagerHelper;

    /**
     * 摇一摇
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shake_activity);
        TopBar topBar = (TopBar) findViewById(R.id.top_bar);
        topBar.setPageTitle("摇一摇");
        topBar.setTopBarListener(new TopBar.TopBarListener() {

            @Override
            public void onPageHelpClick() {

            }

            @Override
            public void onPageBackClick() {
                ShakeActivity.this.finish();
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The helper is built once per activity instance; later resumes only restart it.
        if (mSensorManagerHelper == null) {
            mSensorManagerHelper = new SensorManagerHelper(this);
            mSensorManagerHelper.setOnShakeListener(new OnShakeListener() {
                @Override
                public void onShake() {
                    // Stops listening first so further fast samples cannot call onShake again
                    // while the activity finishes.
                    mSensorManagerHelper.stop();
                    ShakeActivity.this.setResult(RESULT_OK);
                    finish();
                }
            });
        }
        mSensorManagerHelper.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters so no accelerometer events are delivered while the screen is in the
        // background.
        if (mSensorManagerHelper != null) {
            mSensorManagerHelper.stop();
        }
    }

    /**
     * 摇晃检测回调接口
     */
    public interface OnShakeListener {
        public void onShake();
    }
}
