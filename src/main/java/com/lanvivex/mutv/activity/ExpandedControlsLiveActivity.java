package com.lanvivex.mutv.activity;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * Full-screen controls for the live channel playing on a cast device, opened from the player's
 * mini controller.
 */
public class ExpandedControlsLiveActivity extends ExpandedControllerActivity {
}
