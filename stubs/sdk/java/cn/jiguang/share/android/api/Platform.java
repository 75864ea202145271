package cn.jiguang.share.android.api;

/** Stand-in for the JShare SDK's share platform (see JShareInterface). */
public class Platform {
    private final String name;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
