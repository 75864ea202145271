package cn.jiguang.share.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the JShare share SDK, which no registry serves: only the members the app calls. No WeChat client
 * exists on this host, so no platform is valid and a share fails through the listener.
 */
public class JShareInterface {
    private static boolean debugMode;
    private static Context context;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static List<String> getPlatformList() {
        return new ArrayList<>();
    }

    public static boolean isClientValid(String platformName) {
        return false;
    }

    /**
     * Always fails here through onError, and does nothing without a listener; JShare itself
     * performs the share and reports the outcome.
     */
    public static void share(String platformName, ShareParams params, PlatActionListener listener) {
        if (listener != null) {
            listener.onError(new Platform(platformName), 9, -1,
                    new IllegalStateException(platformName + " client not installed"));
        }
    }
}
