/*
 * Stand-in for Audience Network's AdSettings (ads are not rebuilt here): keeps the test devices.
 */
package com.facebook.ads;

import java.util.ArrayList;
import java.util.List;

public class AdSettings {
    private static final List<String> testDevices = new ArrayList<>();

    public static void addTestDevice(String deviceIdHash) {
        // Only stored in a list here; the real Audience Network call marks this device to receive
        // test ads.
        testDevices.add(deviceIdHash);
    }
}
