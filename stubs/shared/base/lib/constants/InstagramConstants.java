// Stand-in for the share library's Instagram constants.
package shared.base.lib.constants;

public final class InstagramConstants {
    public static final String instagramPackage = "com.instagram.android";

    private InstagramConstants() {}
}
