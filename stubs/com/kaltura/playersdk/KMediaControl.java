// Stand-in for the Kaltura player SDK's media control (a renderer's transport controls).
// Positions and durations are in milliseconds.
package com.kaltura.playersdk;

public interface KMediaControl {
    void start();

    void pause();

    void replay();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    void seek(long milliSeconds);
}
