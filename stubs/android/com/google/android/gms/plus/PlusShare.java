// Stand-in for Google Play services' PlusShare (com.google.android.gms.plus), which no registry
// serves and whose Google+ service is gone. Written from this app's calls only: the share builder
// gives a plain ACTION_SEND intent carrying the text and the URL.
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class PlusShare {

	private PlusShare() {
	}

	public static class Builder {

		private final Intent mIntent = new Intent(Intent.ACTION_SEND);
		private CharSequence mText;
		private Uri mContentUrl;

		public Builder(Activity launchingActivity) {
		}

		public Builder setType(String mimeType) {
			mIntent.setType(mimeType);
			return this;
		}

		public Builder setText(CharSequence text) {
			mText = text;
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			mContentUrl = uri;
			return this;
		}

		/** The text, then the URL, both in EXTRA_TEXT. */
		public Intent getIntent() {
			mIntent.putExtra(Intent.EXTRA_TEXT, mText + " " + mContentUrl);
			return mIntent;
		}
	}
}
