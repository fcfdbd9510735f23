/*
 * Hosts the game's HTML page in a WebView and carries out what the page asks for: showing
 * full-screen ads, setting ad sound, buying coins and vibrating. onCreate builds the view,
 * registers the bridge, then loads an ad before loading the page. Each showing is followed by a
 * fresh load, so interstitial is replaced after every show request. The bridge is released in
 * onDestroy before the activity is torn down.
 */
package apps.youon.circlewords;

import ads.InterstitialAd;
import android.app.Activity;
import android.os.Bundle;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.Toast;
import billing.BillingClient;

// The launcher activity: the game page in a WebView, with the bridge registered as "Android".
// The bridge calls come on another thread, so what touches the view runs on the UI thread.
public class MainActivity extends Activity {
	WebView webView;
	InterstitialAd interstitial;
	/**
	 * Not final, and buycoins reads it on every call, so a replacement client set later is the one
	 * asked to pay.
	 */
	BillingClient billing = new BillingClient();
	WebAppInterface bridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		bridge = new WebAppInterface(this);
		webView.addJavascriptInterface(bridge, "Android");
		setContentView(webView);
		crinAd();
		geturl();
	}

	@Override
	protected void onDestroy() {
		bridge.release();
		super.onDestroy();
	}

	public void geturl() {
		runOnUiThread(new Runnable() {
			public void run() {
				webView.loadUrl("file:///android_asset/mydata/index.html");
			}
		});
	}

	public void crinAd() {
		runOnUiThread(new Runnable() {
			public void run() {
				interstitial = new InterstitialAd(MainActivity.this);
				interstitial.load();
			}
		});
	}

	public void showInterstitialAd() {
		runOnUiThread(new Runnable() {
			public void run() {
				// Shows only a ready ad; a new one is loaded either way and the old instance is
				// dropped.
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
				crinAd();
			}
		});
	}

	public void soundsAdv(int sound) {
		// Zero mutes and any other value unmutes; the ad copies this setting in load(), so it
		// applies to ads loaded afterwards.
		InterstitialAd.setAppMuted(sound == 0);
	}

	public void buycoins(String count) {
		// The product id is the count with a prefix, e.g. "100" gives "coins_100"; paid picks the
		// thank-you toast, otherwise the failure one.
		billing.purchase("coins_" + count, new BillingClient.PurchaseListener() {
			public void onPurchaseFinished(String productId, final boolean paid) {
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(MainActivity.this, paid ? "Спасибо за покупку!" : "Покупка не прошла",
								Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}

	/**
	 * Buzzes once for 100 ms.
	 */
	public void vibrateit() {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(100);
	}
}
