// Stand-in for the Kaltura player SDK's cast remote control (a renderer's controls for the media
// playing on the cast receiver).
package com.kaltura.playersdk.casting;

public class KCastMediaRemoteControl {
    /**
     * Only a flag: play and pause reach no receiver, unlike the Kaltura SDK's remote control.
     */
    private boolean playing;

    public void play() {
        playing = true;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
