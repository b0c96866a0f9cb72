// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves. Written from this app's calls only: the player and the nested types the app names.
package com.google.android.youtube.player;

/**
 * A player handed out by YouTubePlayerView.initialize. The stand-in plays nothing; cueVideo shows
 * the cued video id in the view.
 */
public interface YouTubePlayer {

	void cueVideo(String videoId);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaybackEventListener(PlaybackEventListener listener);

	/** What hands out players; YouTubePlayerView is one. */
	public interface Provider {
	}

	public interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	public interface PlaybackEventListener {
		void onBuffering(boolean isBuffering);

		void onPaused();

		void onPlaying();

		void onSeekTo(int newPositionMillis);

		void onStopped();
	}

	public interface PlayerStateChangeListener {
		void onAdStarted();

		void onError(ErrorReason reason);

		void onLoaded(String videoId);

		void onLoading();

		void onVideoEnded();

		void onVideoStarted();
	}

	/** The stand-in reports no errors, so it has no values. */
	public enum ErrorReason {
	}
}
