// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
// registry serves. Written from this app's calls only: the player view of the layout. The player
// service can't be had here, so initialize always succeeds and a cued video is shown by its id.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

	private TextView mCuedVideo;

	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Answers at once with a fresh (not restored) player. The key is not checked. */
	public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
		listener.onInitializationSuccess(this, new YouTubePlayer() {

			@Override
			public void cueVideo(String videoId) {
				if (mCuedVideo == null) {
					mCuedVideo = new TextView(getContext());
					mCuedVideo.setGravity(Gravity.CENTER);
					mCuedVideo.setTextColor(Color.WHITE); // readable on the black player
					addView(mCuedVideo, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
				}
				mCuedVideo.setText(videoId);
			}

			// Nothing is played, so there are no state or playback events to report.
			@Override
			public void setPlayerStateChangeListener(YouTubePlayer.PlayerStateChangeListener listener) {
			}

			@Override
			public void setPlaybackEventListener(YouTubePlayer.PlaybackEventListener listener) {
			}
		}, false);
	}
}
