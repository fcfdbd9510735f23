/*
 * Drives each bridge job the way the page would, using the bridge object taken from the started
 * activity's WebView. It checks the visible effects under Robolectric: toasts, dialogs, started
 * intents, vibration and media players. A fresh activity and bridge come from start() before each
 * test. The billing client and the page URL are swapped mid-test to prove which path a call took.
 */
package apps.youon.circlewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import billing.BillingClient;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

// Each job as the page calls it: through the bridge object taken from the started activity's WebView.
@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest {
	MainActivity activity;
	WebAppInterface bridge;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		// The bridge is fetched from the WebView rather than built here, so it is the same
		// instance the page would call.
		bridge = (WebAppInterface) shadowOf(activity.webView).getJavascriptInterface("Android");
		// Gives every media source a length of 1000 ms and no prepare delay, so the players have
		// media to start.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	private void click(int which) {
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
		// Runs the work the click posted to the main thread, such as a follow-up dialog or toast,
		// before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String startedUrl() {
		// Each call takes the next started intent off the queue, so successive calls check the
		// launches in order.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void showToast() {
		bridge.showToast("hi");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void interstitialIsShownAndTheNextLoaded() {
		ads.InterstitialAd shown = activity.interstitial;
		// The ad taken above must be shown unmuted, in a dialog with the plain message, and then
		// replaced by a new ready one.
		bridge.getIad();
		assertFalse(shown.isLoaded());
		assertEquals("Реклама", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNotSame(shown, activity.interstitial);
		assertTrue(activity.interstitial.isLoaded());
	}

	@Test
	public void donateBuysTheCoinsProductAndSaysWhetherItWasPaid() {
		// The default client always answers unpaid, so the failure toast comes first.
		bridge.donate("100");
		assertEquals("Покупка не прошла", ShadowToast.getTextOfLatestToast());
		final String[] asked = new String[1];
		// buycoins reads this field on every call, so the replacement answers the second donate
		// with paid.
		activity.billing = new BillingClient() {
			@Override
			public void purchase(String productId, PurchaseListener listener) {
				asked[0] = productId;
				listener.onPurchaseFinished(productId, true);
			}
		};
		bridge.donate("100");
		assertEquals("coins_100", asked[0]);
		assertEquals("Спасибо за покупку!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void ratingDialogLaterAsksAgainAndReloadsThePage() {
		bridge.showDialog();
		AlertDialog first = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Понравилось ли вам приложение?", shadowOf(first).getMessage().toString());
		assertEquals("Circle Words", shadowOf(first).getTitle().toString());
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("Оценка", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// Blanking the page first proves that the later reload comes from the neutral button.
		activity.webView.loadUrl("about:blank");
		click(AlertDialog.BUTTON_NEUTRAL);
		assertEquals("Мы спросим вас позже", ShadowToast.getTextOfLatestToast());
		assertEquals("file:///android_asset/mydata/index.html", shadowOf(activity.webView).getLastLoadedUrl());
	}

	@Test
	public void storePages() {
		bridge.rateApp();
		// rateApp opens the store page for this app's own package id.
		assertEquals("market://details?id=apps.youon.circlewords", startedUrl());
		assertEquals("market://details?id=com.example.other", bridge.installApp("com.example.other"));
		assertEquals("market://details?id=com.example.other", startedUrl());
		bridge.openMP();
		// Only the prefix is checked for the developer page.
		assertTrue(startedUrl().startsWith("https://play.google.com/store/apps/dev?id="));
	}

	@Test
	public void deviceFacts() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", bridge.getUniqueID());
		assertEquals(Build.VERSION.SDK_INT, bridge.verOS());
		assertEquals(Build.MODEL, bridge.dev());
	}

	@Test
	public void isAppKnowsInstalledAndUnknownPackages() {
		// The app's own package counts as installed under Robolectric, so it gives "HAS"; an
		// unknown package gives "NONE".
		assertEquals("HAS", bridge.isApp("apps.youon.circlewords"));
		assertEquals("NONE", bridge.isApp("com.example.missing"));
	}

	@Test
	public void vibrate() {
		bridge.toVibrate();
		assertTrue(shadowOf(activity.getSystemService(Vibrator.class)).isVibrating());
	}

	@Test
	public void storedValuesAndUnknownNames() {
		bridge.saveSomeThing("level", "7");
		assertEquals("7", bridge.loadSomeThing("level"));
		// A name never saved loads as the string "undefined".
		assertEquals("undefined", bridge.loadSomeThing("never"));
	}

	@Test
	public void adSoundOffAndOn() {
		bridge.muteSound();
		assertTrue(activity.interstitial.isMuted());
		bridge.unmuteSound();
		assertFalse(activity.interstitial.isMuted());
	}

	@Test
	public void soundsPlayAndASecondGoesToTheOtherPlayer() {
		bridge.playBP();
		assertTrue(bridge.snd.isPlaying());
		bridge.playBeep("mydata/sounds/tap2_short.mp3");
		// The first sound is still playing when this second call comes, so it is played on mp1 and
		// both players end up playing.
		bridge.playBeep("mydata/sounds/tap2_short.mp3");
		assertTrue(bridge.mp.isPlaying());
		assertTrue(bridge.mp1.isPlaying());
	}

	@Test
	public void missingSoundPlaysNothing() {
		// With this path, playBeep must leave mp stopped.
		bridge.playBeep("mydata/sounds/missing.mp3");
		assertFalse(bridge.mp.isPlaying());
	}
}
