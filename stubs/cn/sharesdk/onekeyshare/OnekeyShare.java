// Plain stand-in for ShareSDK's OnekeyShare (no share service is used): keeps what the app sets
// and show() opens Android's own share chooser with a text/plain ACTION_SEND intent
// (EXTRA_SUBJECT = title, EXTRA_TEXT = text + " " + url). The other values are not sent.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

	private String mTitle;
	private String mText;
	private String mUrl;

	public OnekeyShare() {
	}

	/**
	 * Ignored here, unlike ShareSDK, where it makes authorization use a web page instead of the
	 * platform's own app.
	 */
	public void disableSSOWhenAuthorize() {
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setTitleUrl(String titleUrl) {
	}

	public void setText(String text) {
		mText = text;
	}

	public void setImageUrl(String imageUrl) {
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public void setComment(String comment) {
	}

	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void show(Context context) {
		StringBuilder text = new StringBuilder();
		if (mText != null) {
			text.append(mText);
		}
		if (mUrl != null) {
			if (text.length() > 0) {
				text.append(' ');
			}
			text.append(mUrl);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		if (mTitle != null) {
			send.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		}
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		Intent chooser = Intent.createChooser(send, mTitle);
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
