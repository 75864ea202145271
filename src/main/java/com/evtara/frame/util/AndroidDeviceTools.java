/*
 * Reads the device's line-1 phone number and device ID through the telephony system service, which
 * the constructor looks up once and both getters reuse.
 */
package com.evtara.frame.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class AndroidDeviceTools {
    private Context context;
    private TelephonyManager tm;

    public AndroidDeviceTools(Context context) {
        this.tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        this.context = context.getApplicationContext();
    }

    /**
     * 获得手机号码
     */
    public String getPhoneNum() {
        return tm.getLine1Number();
    }

    /**
     * 获得设备IMEI(国际移动设备识别码)
     */
    public String getDeviceNum() {
        return tm.getDeviceId();
    }
}
