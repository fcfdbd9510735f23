/*
 * Exposes methods that JavaScript in a WebView can call: toasts, a two-step rating dialog, store
 * links, device and installed-package queries, string key/value storage in private shared
 * preferences, and short sounds from the app's assets. Several methods cast the context to
 * MainActivity and hand ads, purchases, vibration and sound settings to it, so the object must be
 * built with that activity. The three MediaPlayer fields hold state kept between calls, and
 * release frees them at teardown.
 */
package apps.youon.circlewords;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

// Interface between web and app
public class WebAppInterface {
    /**
     * Used for resources, preferences, the package manager and starting activities; the
     * MainActivity casts fail with ClassCastException for any other context.
     */
    Context mContext;
	/**
	 * Kept as a field so the first dialog's yes handler can reconfigure this same builder for the
	 * follow-up rating dialog.
	 */
	AlertDialog.Builder ad;
	/**
	 * Name of the private preferences file that saveSomeThing and loadSomeThing both use, so
	 * values written by one are read by the other.
	 */
	public static final String APP_PREFERENCES = "mysettings"; 
	// Khởi tạo
	WebAppInterface(Context c) {
	    mContext = c;
	}
	
	/**
	 * mp and mp1 are the pair that playBeep alternates between; each is released and replaced with
	 * a fresh instance on every use.
	 */
	MediaPlayer mp = new MediaPlayer();
	MediaPlayer mp1 = new MediaPlayer();
	MediaPlayer snd = new MediaPlayer();
	boolean sndLoaded  = false;
	int num = 3;
	
    @JavascriptInterface  
    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
    @JavascriptInterface
    public void getIad(){
	  ((MainActivity) mContext).showInterstitialAd();	
	}
	
	@JavascriptInterface
    public void donate(String count){
	  ((MainActivity) mContext).buycoins(count);
	}
	
	@JavascriptInterface
    public void showDialog(){
		ad  = new AlertDialog.Builder(mContext);
		ad.setTitle(mContext.getString(R.string.app_name)); 
		ad.setMessage("Понравилось ли вам приложение?"); 
		// Yes overwrites the title, message and buttons on the shared builder and shows a second
		// dialog; No on either dialog just closes it.
		ad.setPositiveButton("Да", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				ad.setTitle("Оценка");
				ad.setMessage("Оцените пожалуйста приложение. Нам нужен ваш отзыв!"); 
				ad.setPositiveButton("Да", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						rateApp();
					}
				});
				// Later shows a long toast, then calls geturl on the activity; any exception there
				// is printed so the dialog still closes normally.
				ad.setNeutralButton("Позже", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						Toast.makeText(mContext,"Мы спросим вас позже", Toast.LENGTH_LONG).show();
						try{
							((MainActivity) mContext).geturl();	
						}catch(Exception e)
						{	
							e.printStackTrace();
						}
				}
				});
				ad.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
						}
				});
				ad.show();
			}
		});
		ad.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int arg1) {
				}
		});
		// The flag stays on the builder, so the follow-up dialog built from it cannot be dismissed
		// with back either.
		ad.setCancelable(false);
		ad.show(); 
	}
    
    @JavascriptInterface
    public void rateApp(){
    	String myUrl = "market://details?id=apps.youon.circlewords";
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl)));
    }
    
    @JavascriptInterface
    public String installApp(String packageName){
    	// The package name is appended unchanged, and the built URI is returned so the script can
    	// see what was requested.
    	String myUrl = "market://details?id="+packageName;
		mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(myUrl)));
		return myUrl;
    }
    @JavascriptInterface
    public int verOS(){
    	return Build.VERSION.SDK_INT;
    }
    @JavascriptInterface
    public String dev(){
    	return Build.MODEL;
    }
    @JavascriptInterface
    public void openMP(){
    	mContext.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"))); 
    }
    
    @JavascriptInterface
    public String getUniqueID() {
        // Stays null if the settings lookup throws, so the script receives null rather than an
        // error.
        String myAndroidDeviceId = null;
        try{
            myAndroidDeviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        catch (Exception e) {
         e.printStackTrace();
        }
        return myAndroidDeviceId;
    }
    
    @JavascriptInterface
    public String isApp(String app){
        PackageManager pm = mContext.getPackageManager();
        try {
            // An uninstalled package throws NameNotFoundException, which is caught, so control
            // reaches the NONE return.
            PackageInfo info = pm.getPackageInfo(app, 0);
            if(info!=null){
               return "HAS";	    
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    	return "NONE";
    }
    
    @JavascriptInterface
    public void toVibrate(){
    	((MainActivity) mContext).vibrateit();
    }
    @JavascriptInterface
    public void saveSomeThing(String name, String value){
    	SharedPreferences mSettings = mContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSettings.edit();
        editor.putString(name, value);
        // commit writes synchronously before returning; its boolean result is ignored.
        editor.commit();
   }
    
    @JavascriptInterface
    public String loadSomeThing(String name){
    	SharedPreferences mSettings = mContext.getSharedPreferences(APP_PREFERENCES, Context.MODE_PRIVATE);
        // The contains check separates a missing key, returned as the text undefined, from a
        // stored empty string, which is returned as is.
        if(mSettings.contains(name))
        {
            return mSettings.getString(name, "");
        }else{
        	return "undefined";
        }
}
   
   @JavascriptInterface
   public void muteSound(){
	   ((MainActivity) mContext).soundsAdv(0);
	   ((MainActivity) mContext).crinAd();
   }
   
   @JavascriptInterface
   public void unmuteSound(){
	   ((MainActivity) mContext).soundsAdv(1);
	   ((MainActivity) mContext).crinAd();
   }
   
   @JavascriptInterface
   public void playBP() {
		try{
			// The asset is set up only on the first call because sndLoaded is set then; later calls
			// restart the same prepared player.
			if (!sndLoaded) {
					AssetFileDescriptor afd = mContext.getAssets().openFd("mydata/sounds/tap2_short.mp3");
					snd.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
					afd.close();
					snd.setVolume(1.0f, 1.0f);
				    snd.setLooping(false);
					sndLoaded = true;
					snd.prepare();	
			}
			snd.start();
		}catch(Exception e){
			e.printStackTrace();
		}
   }
   
   @JavascriptInterface
   public void playBeep(String url) { // plays an asset sound on whichever player is free
	   
	try {
		// If mp is busy the sound goes to mp1, cutting off whatever mp1 was playing. For example,
		// three quick calls while the first sound plays go to mp, then mp1, then mp1 again, which
		// replaces the second sound.
		if(mp.isPlaying()){
			mp1.reset();
		    mp1.stop();
		    mp1.release();
			mp1 = new MediaPlayer();
			// The url is a path inside the assets folder; if it cannot be opened, the exception is
			// caught and printed and nothing plays.
			AssetFileDescriptor afd = mContext.getAssets().openFd(url);
			mp1.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mp1.prepare();
			mp1.setVolume(1.0f, 1.0f);
			mp1.setLooping(false);
			mp1.start();
		}else{
			mp.reset();
   	  	    mp.stop();
   	  	    mp.release();
			mp = new MediaPlayer();
			AssetFileDescriptor afd = mContext.getAssets().openFd(url);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			mp.prepare();
			mp.setVolume(1.0f, 1.0f);
			mp.setLooping(false);
	  	    mp.start();
		
		}	
	    
	} catch (Exception e) {
		e.printStackTrace();
	}
   }
   
   // Frees the three players when the activity is destroyed.
   void release() {
	   mp.release();
	   mp1.release();
	   snd.release();
   }
}
