// Stand-in for the crash/security helper; it decodes nothing and hands its input back.
package com.ixrotec.oncrash;

public final class SecurityUtils {
    private SecurityUtils() {}

    public static String decode(String s) { return s; }
}
