/*
 * Opens a full-screen window with no title that shows the news heading and a ViewPager of the
 * image URLs in GlobalClass.IMAGES_NEWS. Both must be set before this screen starts. The adapter
 * builds one ImageView per page and has the shared Universal Image Loader fill it using the
 * options built in onCreate. Each page gets pinch zoom once its bitmap has loaded.
 */
package nnp.baglan;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Full-screen pictures of the news opened in Act_News_details_image: the URLs of
 * GlobalClass.IMAGES_NEWS in a pager, opened at GlobalClass.iCurrentPage, each with pinch zoom.
 */
public class Act_News_details_image_zoom extends Activity {

	ViewPager pager;
	private TextView txt_zoom_news_heading;
	DisplayImageOptions options;
	protected ImageLoader img_load = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.xml_news_details_image_zoom);

		txt_zoom_news_heading = (TextView) findViewById(R.id.txt_zoom_news_heading);
		txt_zoom_news_heading.setText(GlobalClass.sNewsHeading);

		// The loader must be initialised before the pager adapter calls displayImage; a second
		// init is ignored by the loader.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Empty URLs and failed loads get their own drawables, and files are cached on disk.
		// RGB_565 uses two bytes per pixel instead of the four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();

		pager = (ViewPager) findViewById(R.id.pager_zoom);
		pager.setAdapter(new ImageZoomPagerAdapter(GlobalClass.IMAGES_NEWS));
		// Set after the adapter, so the pager can open on the page chosen in the news screen.
		pager.setCurrentItem(GlobalClass.iCurrentPage);
	}

	private class ImageZoomPagerAdapter extends PagerAdapter {

		/**
		 * The array passed in is kept as given; the pager's page count is its length.
		 */
		private String[] images;

		ImageZoomPagerAdapter(String[] images) {
			this.images = images;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// A new ImageView per page; nothing is recycled, and destroyItem removes it from the
			// pager.
			final ImageView imageView = new ImageView(Act_News_details_image_zoom.this);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			img_load.displayImage(images[position], imageView, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// Pinch zoom is attached once the bitmap is in, as on the news screen.
					PhotoViewAttacher photoviewerAttacher = new PhotoViewAttacher(imageView);
					photoviewerAttacher.update();
				}
			});

			// The page view is added to the container and also returned as the page's key object.
			view.addView(imageView, 0);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the view itself, so a page matches only its
			// own view.
			return view.equals(object);
		}
	}

}
