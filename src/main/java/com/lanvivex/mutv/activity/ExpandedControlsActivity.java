package com.lanvivex.mutv.activity;

import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

/**
 * Full-screen controls for an on-demand video playing on a cast device, opened from the player's
 * mini controller.
 */
public class ExpandedControlsActivity extends ExpandedControllerActivity {
}
