// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves. Written from this app's calls only: the type of onInitializationFailure's
// argument. The stand-in never fails, so it has no values.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
}
