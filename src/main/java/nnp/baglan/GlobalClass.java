package nnp.baglan;

import java.util.List;

/**
 * These are static, process-wide values. They go back to their initial values whenever the process
 * restarts.
 */
public class GlobalClass  {	
	public static String Base_URL="http://newsapp.example/app/mobile_files";
	public static int FOOTER_MILLIS=3000;
	/**
	 * open_news_poll is set to 1 by GCMIntentService when a "news_poll" message arrives.
	 */
	public static int open_news_poll=0,open_flash_add=0;

	public static int width,height;//For Image manipulation

	public static int array_Size,array_news_Size,flag_for_points,coming_from_aiv;//for set size of client and news

	public static String sNewsHeading="";//for sending news details to audio & video
	public static String sVideo="";//for sending news details to audio & video
	public static String sAudio="";//for sending news details to audio & video
	public static String sImage="";//for sending news details to audio & video

	public static String[] IMAGES_NEWS;//url for sliding news image


	public static List<String> imageURLs;

	/**
	 * GCMIntentService downloads notification thumbnails from the "thumb/" folder under this URL.
	 */
	public static String news_images_url = "http://newsapp.example/app/upload/";//url for Main images of news
	public static String news_images_url_thumb= "http://newsapp.example/app/upload/vthumb/";//url for thumb images of news video

	public static int iCurrentPage,mChild_Size,iNewsid;

	public static String flag_for_vid_nme = "";

	public static class Config {
		public static final boolean DEVELOPER_MODE = false;
	}
}
