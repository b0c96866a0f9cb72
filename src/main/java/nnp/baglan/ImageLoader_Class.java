package nnp.baglan;

import android.content.Context;
import android.widget.ImageView;

import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;

/**
 * Loads a URL's image into an ImageView off the main thread, showing the placeholder meanwhile.
 * UrlImageViewHelper does the work and keeps the shared cache, so a new instance per row costs
 * nothing.
 */
public class ImageLoader_Class {

	public ImageLoader_Class(Context context) {
	}

	public void DisplayImage(String url, int loader, ImageView imageView) {
		UrlImageViewHelper.setUrlDrawable(imageView, url, loader);
	}
}
