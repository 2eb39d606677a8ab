package com.nokia.mid.ui;

/**
 * Stand-in for the device's Nokia UI vibrator control. The host has no vibrator, so a call
 * succeeds and does nothing.
 */
public class DeviceControl {

    public static void startVibra(int frequency, long duration) {
    }
}
