// Stand-in for the Kaltura player SDK's cast provider (a renderer's Chromecast hand-over).
package com.kaltura.playersdk.casting;

public interface KCastProvider {
    boolean isConnected();

    KCastMediaRemoteControl getCastMediaRemoteControl();
}
