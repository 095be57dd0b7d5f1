// Stand-in for the Kaltura player SDK's cast device (a renderer's cast target): the app names the
// type only.
package com.kaltura.playersdk.casting;

public class KCastDevice {
}
