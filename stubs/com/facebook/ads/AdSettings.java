// Stand-in for the Facebook Audience Network settings: with no ad server, a test device needs no registering.
package com.facebook.ads;

public final class AdSettings {
    private AdSettings() {}

    public static void addTestDevice(String deviceHash) {}
}
