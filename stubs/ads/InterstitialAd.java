// Stand-in for the ad network's interstitial ad: its SDK is not served here and no ad service is
// rebuilt. load() readies a plain ad at once, with the app-wide sound setting; show() shows it in a dialog.
package ads;

import android.app.Activity;
import android.app.AlertDialog;

public class InterstitialAd {
	private static boolean appMuted;
	private final Activity activity;
	private boolean loaded;
	private boolean muted;

	public InterstitialAd(Activity activity) {
		this.activity = activity;
	}

	public static void setAppMuted(boolean muted) {
		appMuted = muted;
	}

	public void load() {
		muted = appMuted;
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isMuted() {
		return muted;
	}

	public void show() {
		loaded = false;
		new AlertDialog.Builder(activity).setMessage(muted ? "Реклама (без звука)" : "Реклама").show();
	}
}
