/*
 * Stand-in for the phone's buzzer (Nokia UI API, served by no registry): a tone of a frequency in
 * Hz and a duration in ms that plays silently here.
 */
package com.nokia.mid.sound;

public class Sound {
    public Sound(int frequency, long duration) {
    }

    public void play(int loop) {
    }

    public void setGain(int gain) {
    }
}
