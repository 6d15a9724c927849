/*
 * Stand-in for the phone's vibrator (Nokia UI API, served by no registry). There is no vibrator
 * here, so a pulse does nothing; it never reports one missing, so the game keeps vibra on.
 */
package com.nokia.mid.ui;

public class DeviceControl {
    public static void startVibra(int frequency, long duration) {
    }
}
