// Stand-in for the share library's channels: the package of the app each channel shares to.
package common.base.core.channel;

public final class ShareChannel {
    public static final String YOUTUBE = "com.google.android.youtube";
    public static final String INSTAGRAM = "com.instagram.android";
    public static final String WHATSAPP = "com.whatsapp";
    public static final String WECHAT = "com.tencent.mm";
    public static final String WEIBO = "com.sina.weibo";
    public static final String YOUKU = "com.youku.phone";

    private ShareChannel() {}
}
