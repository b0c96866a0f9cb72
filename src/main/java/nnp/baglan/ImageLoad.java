package nnp.baglan;

import android.content.Context;
import android.widget.ImageView;

/**
 * The list rows' loader: ImageLoader_Class with the noimage placeholder.
 */
public class ImageLoad extends ImageLoader_Class {

	public ImageLoad(Context context) {
		super(context);
	}

	public void DisplayImage(String url, ImageView imageView) {
		DisplayImage(url, R.drawable.noimage, imageView);
	}
}
