// Stand-in for the Facebook Audience Network settings: keeps the registered test devices.
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public final class AdSettings {
    public static final List<String> testDevices = new ArrayList<>();

    private AdSettings() {}

    public static void addTestDevice(String deviceHash) { testDevices.add(deviceHash); }
}
