package com.nokia.mid.sound;

/**
 * Stand-in for the device's Nokia sound player. The host has no ringtone player, so the data is
 * not decoded and play makes no sound.
 */
public class Sound {

    public Sound(byte[] data, int type) {
    }

    public void setGain(int gain) {
    }

    public void play(int loop) {
    }
}
