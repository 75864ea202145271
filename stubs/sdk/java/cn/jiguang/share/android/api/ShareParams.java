package cn.jiguang.share.android.api;

/** Stand-in for the JShare SDK's share parameters (see JShareInterface): the values the app sets. */
public class ShareParams {
    private String title;
    private String text;
    private int shareType;
    private String url;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
