/*
 * Gathers app and device identity data once per process and serves it through getters and setters
 * on a lazily created singleton. init(Context) keeps the context and a private SharedPreferences
 * file, reads or creates a persisted random UUID and first start time, then fills package details,
 * IMEI, MAC, a hashed signing certificate, build fields, a reflectively read baseband, the Android
 * ID and screen size. Last, it picks soleId as the first non-empty value among MAC, IMEI, Android
 * ID and UUID. Text constants come by index from a table built at class load. checkPermission,
 * getSdcardState and commitString rely on state that init sets first.
 */
package cn.jiguang.share.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jiguang.share.android.net.ReflectionInvoker;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceInfo {
    /**
     * Table built once by the static block; each use site picks an entry by a fixed index, and
     * entry 0 serves both as the log tag and as the preferences file name.
     */
    private static final String[] strings;
    private String androidId;
    private String appName;
    private String baseband; //会尝试用反射拿，硬件基带版本
    private String device;// 设备名
    private int height; // 屏幕高
    private String imei;// imei之类的唯一标识
    private String macAddress;
    private String model; // 手机型号
    private String os;
    private String osRelease; // 系统版本信息
    private String osVersion;
    private String pkgName;
    private String signature; // 包签名的摘要
    private String soleId;

    private String firstStartTime;
    private String installTime;
    /**
     * Becomes true only at the end of a successful init, so a call with a null context leaves it
     * false and a later call can still initialise; transient keeps it out of Java serialisation.
     */
    private transient AtomicBoolean initialized = new AtomicBoolean(false);
    private static DeviceInfo instance;
    private Context context;
    private String versionName; // 包版本信息
    private int versionCode;
    private int width; // 屏幕宽
    private String netType;
    private String uuid;
    private SharedPreferences preferences;
    private String language;
    private String timezone;

    static {
        // Each of the 48 entries is produced independently by the loop below and interned, so
        // equal results share one String instance.
        String[] decodedStrings = new String[48];
        for (int index = 0; index < decodedStrings.length; index++) {
            char[] charArray = "".toCharArray();
            int length = charArray.length;
            int position = 0;
            // XOR each character with a rotating five-value key; the first character is always processed
            do {
                int key;
                // The key depends only on position modulo 5, e.g. position 7 gives 7 % 5 = 2 and
                // so key 103, while positions 0 and 5 share key 25.
                switch (position % 5) {
                    case 0:
                        key = 25;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 103;
                        break;
                    case 3:
                        key = 92;
                        break;
                    default:
                        key = 65;
                        break;
                }
                charArray[position] = (char) (charArray[position] ^ key);
                position++;
            } while (position < length);
            decodedStrings[index] = new String(charArray).intern();
        }
        strings = decodedStrings;
    }

    private DeviceInfo() {
    }

    /**
     * Returns null instead of throwing when the package manager does not know the app's own
     * package; init then leaves appName unset.
     */
    private static ApplicationInfo getApplicationInfo(Context context) {
        try {
            return context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(strings[0], strings[15], e);
            return null;
        }
    }

    /**
     * Fallback order is MAC, then IMEI, then Android ID, then the UUID; init always leaves a
     * non-empty UUID, so after init the chain ends in a non-empty value.
     */
    private String getDeviceId() {
        if (!TextUtils.isEmpty(macAddress))
            return macAddress;
        if (!TextUtils.isEmpty(imei))
            return imei;
        if (!TextUtils.isEmpty(androidId))
            return androidId;
        return uuid;
    }

    /**
     * Loads the class named by entry 13 through the app's class loader and calls its static
     * two-String method named by entry 14 with key and default; IllegalArgumentException is
     * rethrown, and any other failure yields defaultValue.
     */
    private static String invokeStaticString(Context context,
                                             String key, String defaultValue) {
        String value;
        try {
            Class<?> clazz = context.getClassLoader().loadClass(strings[13]);
            Class[] parameterTypes = {String.class, String.class};
            value = (String) clazz.getMethod(strings[14], parameterTypes).invoke(clazz,
                    new String(key), new String(defaultValue));
        } catch (IllegalArgumentException ex) {
            throw ex;
        } catch (Exception e) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Digests the text with the algorithm named by entry 8 and writes each digest byte as two
     * lowercase hex digits; on any exception it logs and returns an empty string.
     */
    private static String hashString(String text) {
        try {
            MessageDigest messageDigest = MessageDigest
                    .getInstance(strings[8]);
            int i = 0;
            char[] chars = text.toCharArray();
            byte[] bytes = new byte[chars.length];
            byte[] digest;
            while (i < chars.length) {
                // Each char is narrowed to its low byte; Signature.toCharsString produces hex
                // characters, which fit in one byte unchanged.
                bytes[i] = (byte) chars[i];
                ++i;
            }
            digest = messageDigest.digest(bytes);
            i = 0;
            StringBuffer hex = new StringBuffer();
            while (i < digest.length) {
                // Masking maps signed bytes to 0–255, e.g. byte -1 becomes 255 and prints "ff",
                // while 10 prints "a" and the zero pad below turns it into "0a".
                int j = digest[i] & 0xFF;
                if (j < 16) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(j));
                i = i + 1;
            }
            return hex.toString();
        } catch (Exception e) {
            Log.d(strings[0], strings[9]);
            return "";
        }
    }

    private static boolean hasPermission(Context context, String permission) {
        PackageManager pm = context.getPackageManager();
        int perm = pm.checkPermission(permission, context.getPackageName());
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Below API 23 the Wi-Fi MAC comes from WifiManager when the permission in entry 17 is
     * granted, else defaultValue; from API 23 on, the first line of the command in entry 18 is
     * returned trimmed, or an empty string when nothing is read or the command fails.
     */
    private static String getMacAddress(Context context, String defaultValue) {
        String commandOutput = "";
        String freshValue;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {  // get mac address by wifi manager
            if (!hasPermission(context, strings[17])) {
                freshValue = defaultValue;
            } else {
                try {
                    // Any exception here, such as a null manager or null connection info, falls
                    // back to defaultValue.
                    WifiManager wifi = (WifiManager) context.getSystemService(strings[16]);
                    WifiInfo info = wifi.getConnectionInfo();
                    String wifiMac = info.getMacAddress();
                    if (TextUtils.isEmpty(wifiMac)) {
                        freshValue = defaultValue;
                    } else freshValue = wifiMac;
                } catch (Exception e) {
                    freshValue = defaultValue;
                }
            }

        } else {//  android 6.0 以后的获取方式
            InputStreamReader ir = null;
            LineNumberReader input = null;
            try {
                Process process = Runtime.getRuntime().exec(strings[18]);
                ir = new InputStreamReader(process.getInputStream());
                input = new LineNumberReader(ir);
                String line = input.readLine();
                if (!TextUtils.isEmpty(line)) {
                    commandOutput = line.trim();
                }
                process.destroy();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Each reader is closed in its own try so a failure closing one does not skip the
                // other.
                if (ir != null) {
                    try {
                        ir.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            freshValue = commandOutput;
        }
        return freshValue;
    }

    /**
     * Sets versionCode, versionName and installTime, the latter being firstInstallTime in
     * milliseconds as a decimal string; any exception, including a null versionName reaching
     * length(), is logged and keeps whatever was assigned before it.
     */
    private void loadPackageInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
            installTime = "" + info.firstInstallTime;
            // Names longer than 30 characters are cut to their first 30, e.g. a 35-character name
            // loses its last 5.
            if (versionName.length() > 30) {
                versionName = versionName.substring(0, 30);
            }
        } catch (Exception e) {
            Logger.d(strings[0], strings[1]);
        }
    }

    /**
     * Scans every installed package, loaded with signatures, for this app's own package name and
     * returns its first signature as text, or null when no entry matches.
     */
    private String readSignature(Context context) {
        PackageInfo packageInfo;
        List installedPackages = context.getPackageManager()
                .getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (int i = 0; i < installedPackages.size(); i++) {
            packageInfo = (PackageInfo) installedPackages.get(i);
            if (!packageInfo.packageName.equals(context.getPackageName()))
                continue;
            return packageInfo.signatures[0].toCharsString();
        }
        return null;
    }

    /**
     * getImei returns an empty string without the permission in entry 19, so TelephonyManager is
     * queried only when it is granted.
     */
    private static boolean hasPhoneStatePermission(Context context) {
        PackageManager pm = context.getPackageManager();
        int perm = pm.checkPermission(strings[19],
                context.getPackageName());
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Removes every match of the pattern in entry 43; null or empty input gives an empty string,
     * and the pattern is compiled on each call.
     */
    public static String filterSpecialCharacter(String str) {
        return TextUtils.isEmpty(str) ?
                "" : Pattern.compile(strings[43]).matcher(str).replaceAll("");
    }

    /**
     * Returns an empty string both when the permission is missing and when the telephony service
     * reports no device ID.
     */
    public static String getImei(Context context) {
        if (!hasPhoneStatePermission(context)) {
            return "";
        }
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(strings[44]);
        String imei = tm.getDeviceId();
        if (imei != null) {
            return imei;
        } else return "";
    }

    /**
     * Creates the single instance on first call; its fields stay empty until init runs.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Both branches read context state, so init must have run. On API 23+ it loads the class in
     * entry 45 and reflectively calls the method in entry 46 on the context; a null result or any
     * Throwable leaves PERMISSION_DENIED, so the answer is false. Older versions ask
     * PackageManager using the stored package name.
     */
    public boolean checkPermission(String permission) {
        int result = PackageManager.PERMISSION_DENIED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                ReflectionInvoker.loadClass("" + strings[45]);
                Object obj = ReflectionInvoker
                        .invoke(context, "" + strings[46], new Object[]{permission});
                if (obj != null) {
                    // 有防止空指针的诉求 需要捕获异常
                    result = ((Integer) obj).intValue();
                }
            } catch (Throwable e) {
                Logger.d(strings[0], strings[47]
                        + e.getMessage());
            }
        } else {
            PackageManager pm = this.context.getPackageManager();
            result = pm.checkPermission(permission, getPkgname());
        }
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Does nothing until init or setmSharedPreferences supplies preferences; apply writes in the
     * background without reporting failure.
     */
    public void commitString(String tag, String value) {
        if (this.preferences != null) {
            SharedPreferences.Editor edit = this.preferences.edit();
            edit.putString(tag, value);
            edit.apply();
        }
    }

    public String getAndroid_id() {
        return this.androidId;
    }

    public String getAppname() {
        return this.appName;
    }

    public String getBaseband() {
        return this.baseband;
    }

    public String getDevice() {
        return this.device;
    }

    public String getFirstStartTime() {
        return this.firstStartTime;
    }

    public int getHeight() {
        return this.height;
    }

    public String getImei() {
        return this.imei;
    }

    public String getInstallTime() {
        return this.installTime;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getMac_address() {
        return this.macAddress;
    }

    public String getModel() {
        return this.model;
    }

    public String getNetType() {
        return this.netType;
    }

    public String getOs() {
        return this.os;
    }

    public String getOsRelease() {
        return this.osRelease;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getPkgname() {
        return this.pkgName;
    }

    public String getSdcardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * True only when the permission in entry 10 is granted and the storage state equals entry 11;
     * any Throwable is logged and gives false.
     */
    public boolean getSdcardState() {
        boolean usable = false;
        try {
            if (checkPermission(strings[10])) {
                String state = Environment.getExternalStorageState();
                if (strings[11].equals(state)) {
                    usable = true;
                }
            }
        } catch (Throwable e) {
            Logger.w(strings[0], strings[12]
                    + e.getMessage());
        }
        return usable;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getSoleId() {
        return this.soleId;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public String getUuid() {
        return this.uuid;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public int getWidth() {
        return this.width;
    }

    public SharedPreferences getmSharedPreferences() {
        return this.preferences;
    }

    /**
     * Runs once: after a successful call later calls do nothing, and a null context is ignored
     * without setting the flag.
     */
    public void init(Context context) {
        // context 非空校验； 已经初始化校验
        if (!this.initialized.get()) {
            if (context != null) {
                this.context = context;
                preferences = context.getSharedPreferences(strings[0], Context.MODE_PRIVATE);
                // The UUID is stored under entry 7 and only generated and saved when missing, so
                // it stays the same across restarts while the preferences file exists.
                this.uuid = preferences.getString(strings[7], "");
                if (TextUtils.isEmpty(this.uuid)) {
                    this.uuid = UUID.randomUUID().toString();
                    commitString(strings[7], this.uuid);
                }

                // First start time is the current time in milliseconds at the first init, saved
                // under entry 6 and reused afterwards.
                firstStartTime = preferences.getString(strings[6],
                        "");
                if (TextUtils.isEmpty(firstStartTime)) {
                    firstStartTime = "" + System.currentTimeMillis();
                    commitString(strings[6], this.firstStartTime);
                }
                ApplicationInfo applicationInfo = getApplicationInfo(context);
                if (applicationInfo != null) {
                    PackageManager packageManager = context
                            .getPackageManager();
                    this.appName = packageManager.getApplicationLabel(applicationInfo).toString();

                }
                // Runs before the identifiers so versionCode, versionName and installTime are in
                // place even if a later step throws.
                loadPackageInfo(context);
                this.imei = getImei(context);
                // An empty default means an unreadable MAC stays empty, letting getDeviceId fall
                // through to the next identifier.
                this.macAddress = getMacAddress(context, "");
                String signature = readSignature(context);
                // When no signature is found the field keeps its earlier value, which is null on a
                // fresh instance.
                if (!TextUtils.isEmpty(signature)) {
                    this.signature = hashString(signature);
                }
                this.pkgName = context.getPackageName();
                this.osRelease = Build.VERSION.RELEASE;
                this.language = context.getResources().getConfiguration().locale
                        .getLanguage();
                this.timezone = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
                this.osVersion = Build.VERSION.SDK_INT + "";
                this.os = strings[3];
                this.model = Build.MODEL;
                this.device = Build.DEVICE;
                // Reflective lookup of key entry 5 with entry 4 as the fallback value.
                this.baseband = invokeStaticString(context, strings[5], strings[4]);
                try {
                    // Exceptions from the settings lookup are swallowed; the check below turns a
                    // null into an empty string, so androidId is never null after init.
                    this.androidId = Settings.Secure.getString(context.getContentResolver(),
                            strings[2]);
                } catch (Exception ignored) {

                }
                if (TextUtils.isEmpty(this.androidId)) {
                    this.androidId = "";
                }
                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                if (dm != null) {
                    this.width = dm.widthPixels;
                    this.height = dm.heightPixels;
                }

                // Must come after MAC, IMEI, Android ID and UUID are all set, because getDeviceId
                // reads each of them.
                this.soleId = getDeviceId();
                // Set last so isInit reports true only once every field above is filled.
                this.initialized.set(true);
            }
        }
    }

    public boolean isInit() {
        return this.initialized.get();
    }

    public void setAndroid_id(String id) {
        this.androidId = id;
    }

    public void setAppname(String name) {
        this.appName = name;
    }

    public void setBaseband(String band) {
        this.baseband = band;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setFirstStartTime(String startTime) {
        this.firstStartTime = startTime;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    /**
     * Passing false lets the next init run again and overwrite all fields; passing true makes init
     * skip everything.
     */
    public void setInit(boolean init) {
        this.initialized.set(init);
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setMac_address(String address) {
        this.macAddress = address;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsRelease(String releaseVersion) {
        this.osRelease = releaseVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPkgname(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSoleId(String id) {
        this.soleId = id;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersionCode(int version) {
        this.versionCode = version;
    }

    public void setVersionName(String version) {
        this.versionName = version;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * Replaces the preferences that commitString writes to; a later successful init overwrites it
     * with its own file.
     */
    public void setmSharedPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Joins every field between label entries from the table; null fields appear as the text
     * "null", and the empty literals add nothing.
     */
    @Override
    public String toString() {
        return strings[40] + this.appName
                + "" + strings[35] + this.pkgName + ""
                + strings[20] + this.signature + ""
                + strings[32] + this.osRelease + ""
                + strings[29] + this.model + ""
                + strings[34] + this.baseband + ""
                + strings[21] + this.device + ""
                + strings[23] + this.width + strings[39]
                + this.height + strings[26] + this.androidId + ""
                + strings[31] + this.imei + ""
                + strings[42] + this.macAddress + ""
                + strings[24] + this.netType + ""
                + strings[37] + this.versionCode + strings[30]
                + this.versionName + strings[38] + ""
                + this.uuid + strings[41]
                + ""
                + this.soleId + strings[27] + ""
                + this.os + strings[22] + ""
                + this.osVersion + ""
                + strings[36] + ""
                + this.timezone + strings[33] + ""
                + this.language + strings[25] + ""
                + this.installTime + strings[28] + ""
                + this.firstStartTime + "";
    }

    public JSONObject toJson() {
        return new JSONObject();
    }

    public Map<String, String> toMap() {
        return new HashMap();
    }
}
