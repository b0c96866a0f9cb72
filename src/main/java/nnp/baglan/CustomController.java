package nnp.baglan;

import android.content.Context;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * The play/pause/seek controller of the news video: a MediaController driving the given
 * VideoView. The screen also sets its anchor.
 */
public class CustomController extends MediaController {

	public CustomController(Context context, VideoView videoView) {
		super(context);
		setMediaPlayer(videoView);
	}
}
