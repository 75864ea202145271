/*
 * Runs the app's Application under Robolectric, putting SoLoader into test mode before the base
 * startup runs, so the order of these two calls matters.
 */
package com.evtara.hmcx;

import com.evtara.hmcx.base.BaseApplication;
import com.facebook.soloader.SoLoader;

/** The app's own Application, with Fresco's native-library loader in test mode: the host has no native libraries. */
public class TestBaseApplication extends BaseApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
