/*
 * Checks that starting the launcher activity leaves JavaScript on, the bridge registered as
 * "Android", the page requested and an ad ready.
 */
package apps.youon.circlewords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// Starts the launcher activity under Robolectric, the app's host here.
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startOpensThePageWithTheBridgeAndLoadsAnAd() {
		// setupActivity runs onCreate on the main thread, where runOnUiThread runs at once, so the
		// page and ad are already set when this returns.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
		assertTrue(shadowOf(activity.webView).getJavascriptInterface("Android") instanceof WebAppInterface);
		assertEquals("file:///android_asset/mydata/index.html", shadowOf(activity.webView).getLastLoadedUrl());
		assertTrue(activity.interstitial.isLoaded());
		System.out.println("Started " + activity.getTitle() + ": " + shadowOf(activity.webView).getLastLoadedUrl());
	}
}
