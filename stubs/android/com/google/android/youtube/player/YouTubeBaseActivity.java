// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves. Written from this app's calls only: the base Activity of the YouTube screen.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Base class of activities that hold a YouTubePlayerView. The stand-in needs nothing beyond a plain
 * Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
