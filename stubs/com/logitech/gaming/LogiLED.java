/*
 * Stand-in for the Logitech LED SDK. The real library drives the keyboard through a Windows-only
 * native library that these machines lack. This one does the keyboard's one job: it keeps the
 * colour last set on each key, as the red, green and blue percentages (0..100) that
 * KeyColorToolbox sends, in keyColors, where a run or a test can read it. It holds only the
 * members that KeyColorToolbox calls.
 */
package com.logitech.gaming;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogiLED {

    /**
     * Key code to {red, green, blue} percentages, as last set on that key.
     */
    public static final Map<Integer, int[]> keyColors = new ConcurrentHashMap<>();

    public static boolean LogiLedInit() {
        return true;
    }

    /**
     * The keyboard goes back to its own lighting, so no key holds a colour of ours.
     */
    public static void LogiLedShutdown() {
        keyColors.clear();
    }

    /**
     * Sets every key that has been lit to one colour.
     */
    public static boolean LogiLedSetLighting(int redPercentage, int greenPercentage, int bluePercentage) {
        // Only keys already in the map change here, unlike the SDK, which lights the whole
        // keyboard.
        keyColors.replaceAll((keyCode, oldColor) -> new int[] {redPercentage, greenPercentage, bluePercentage});
        return true;
    }

    public static boolean LogiLedSetLightingForKeyWithHidCode(int keyCode, int redPercentage, int greenPercentage, int bluePercentage) {
        keyColors.put(keyCode, new int[] {redPercentage, greenPercentage, bluePercentage});
        return true;
    }

    /**
     * The keys that have no HID code (the G keys, the logo) are kept in the same map.
     */
    public static boolean LogiLedSetLightingForKeyWithKeyName(int keyCode, int redPercentage, int greenPercentage, int bluePercentage) {
        return LogiLedSetLightingForKeyWithHidCode(keyCode, redPercentage, greenPercentage, bluePercentage);
    }
}
