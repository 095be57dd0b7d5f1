// Stand-in for Google Cast's expanded controller screen, the base of the app's expanded controls
// activities (the served cast framework needs Google Play services, which this host lacks).
package com.google.android.gms.cast.framework.media.widget;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Empty here; Google Cast's activity shows full-screen playback controls for the cast session.
 */
public class ExpandedControllerActivity extends AppCompatActivity {
}
