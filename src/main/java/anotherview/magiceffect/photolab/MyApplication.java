/*
 * Starts the OneSignal SDK once when the application process starts, before any activity is
 * created.
 */
package anotherview.magiceffect.photolab;

import android.app.Application;

import com.onesignal.OneSignal;

public class MyApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        OneSignal.startInit(this).init();
    }
}
