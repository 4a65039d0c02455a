package com.pelvedor.prosportsframework.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.messaging.ADM;
import com.apphance.android.Apphance;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.outbrain.OBSDK.Outbrain;
import com.pelvedor.inappbilling.BillingConst;
import com.pelvedor.inappbilling.BillingManager;
import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.billing.ProSportsBillingBroadcastReceiver;
import com.pelvedor.prosportsframework.billing.ProSportsBillingManager;
import com.pelvedor.prosportsframework.fragments.AlertDialogFactory;
import com.pelvedor.prosportsframework.fragments.BasicContentFragment;
import com.pelvedor.prosportsframework.fragments.BasicListFragment;
import com.pelvedor.prosportsframework.fragments.DialogFactory;
import com.pelvedor.prosportsframework.fragments.HomeLauncherFragment;
import com.pelvedor.prosportsframework.fragments.HorizontalListFragment;
import com.pelvedor.prosportsframework.fragments.NavFragment;
import com.pelvedor.prosportsframework.fragments.TweetsFragment;
import com.pelvedor.prosportsframework.fragments.TwitterProfilesFragment;
import com.pelvedor.prosportsframework.fragments.WebViewFragment;
import com.pelvedor.prosportsframework.services.BackgroundService;
import com.pelvedor.prosportsframework.utils.BookMark;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.Const.ContentInfo;
import com.pelvedor.prosportsframework.utils.Const.ContentType;
import com.pelvedor.prosportsframework.utils.Const.Feed;
import com.pelvedor.prosportsframework.utils.Const.FeedType;
import com.pelvedor.prosportsframework.utils.DataCache;
import com.pelvedor.prosportsframework.utils.FacebookMgr;
import com.pelvedor.prosportsframework.utils.FeedManager;
import com.pelvedor.prosportsframework.utils.FeedManager.FeedStatus;
import com.pelvedor.prosportsframework.utils.NotificationUtils;
import com.pelvedor.prosportsframework.utils.StoreData;
import com.pelvedor.prosportsframework.utils.Utils;
import com.pelvedor.prosportsframework.view.BasicListAdapter;
import com.pelvedor.prosportsframework.view.ViewBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Fragments report list taps, dialog dismissals, horizontal list taps, navigation taps and profile
 * taps through the listener interfaces it implements, so each fragment calls back into this
 * activity.
 */
@SuppressLint("NewApi")
public class MainFragmentActivity extends FragmentActivity 
	implements BasicListFragment.OnItemSelectedListener,
	DialogFactory.OnDismissListener, HorizontalListFragment.OnItemSelectedListener,
	NavFragment.OnNavItemSelectedListener, TwitterProfilesFragment.OnTwitterProfileSelectedListener {

	/**
	 * Log tag shared by the push-registration code.
	 */
	static final String NOTIFYTAG = "MainFragmentActivityNotifications";

	/**
	 * One handler for the whole process; static tasks and the connectivity receiver post to it,
	 * and it stays null until initHandler runs in onCreate.
	 */
	static protected PSFHandler mHandler = null;
	
	/**
	 * Set by loadFeedContent(ArrayList, int). When StoreData reports a feed value of 1 and this
	 * list is non-null, getData and refresh walk these feeds instead of the single mFeed.
	 */
	public static ArrayList<ContentInfo> contentOf ;
	/**
	 * Created in onCreate from getData(); refresh() and the handler refill it through
	 * updateDataCache before notifying.
	 */
	public static BasicListAdapter mAdapter = null;
	final boolean DEBUG = false;
	/**
	 * The feed being shown. setup() gives it the HOME feed only when it is null, so a recreated
	 * activity keeps the previous feed.
	 */
	public static Feed mFeed = null;
	Context context;
	public static boolean mShowRedirect = true;
	/**
	 * Last heading shown; setupHeading(null) falls back to it, so a recreated activity shows the
	 * same heading.
	 */
	static String mHeading = "Home";
	/**
	 * Registered in onCreate for CONNECTIVITY_ACTION and unregistered in onDestroy; being static,
	 * every activity instance registers the same receiver object.
	 */
	public static ConnectionChangeReceiver mConnectionReceiver = new ConnectionChangeReceiver();
	static boolean mMenuOut;
	/**
	 * Starts at 0; the first home-button click forces the navigation view to GONE and sets it to
	 * 1, so that click always ends with the list shown.
	 */
	private static int navSelect;
	/**
	 * One spinner dialog reused for every loading phase; showSpinner creates it on first use and
	 * dismissSpinner closes it.
	 */
	static DialogFactory mSpinner= null;
	AdView adView;
	
	/**
	 * Single-thread executor for the delayed drawer close in handleQuickLaunchBar; an empty queue
	 * means no close is pending.
	 */
	static ScheduledThreadPoolExecutor mDrawerCloser = new ScheduledThreadPoolExecutor(1);
	/**
	 * Incremented on each manual navigation tap and each list item selection.
	 */
	public static int mUseCount = 0;
	/**
	 * True only while emulateNavClick runs, so OnNavItemSelected neither closes the menu nor
	 * counts the click.
	 */
	protected static boolean mEmulateNavClick = false;	
	
	static BillingManager mBillingManager;
	
	private ProSportsBillingBroadcastReceiver mBillingBroadcastReceiver;

	/**
	 * Navigation index to restore; -1 means nothing to restore. It comes from the saved bundle or,
	 * after a theme switch, from preferences, and resumeNavigation resets it to -1.
	 */
	protected int mSavedNavIndex = -1;
	
	/**
	 * Request code handed to the Play Services error dialog so its result can be told apart in
	 * onActivityResult.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Whether the selector drawer was open when state was saved; loadFeedContent uses it after a
	 * theme restart and clears it once it opens the drawer.
	 */
	protected boolean mSavedIsListVisible;
	/**
	 * Page of the article that was open; set to -1 once resumeContent or resumeHome has used it.
	 */
	protected int mSavedItemIndex;
	/**
	 * Whether an article (BasicContentFragment) was on screen when state was saved.
	 */
	protected boolean mSavedIsContent;
	/**
	 * External-storage folder named after the package, built in onCreate and read through
	 * getStorageDir().
	 */
	private static String mStorageDir;
	/**
	 * Preference key for the stored GCM registration ID.
	 */
	public static final String PROPERTY_REG_ID = "gcm_registration_id";
	/**
	 * Preference key for the versionCode the stored GCM ID was issued under.
	 */
	private static final String PROPERTY_APP_VERSION = "appVersion";

	GoogleCloudMessaging gcm;
	
	SharedPreferences prefs;
	
	/**
	 * The registration ID is kept in the same "prefs.dat" file as the activity's other flags,
	 * whatever context is passed.
	 */
	private SharedPreferences getGCMPreferences(Context context) {
		return getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
	}

	/**
	 * Returns true only when Play Services reports SUCCESS. A user-recoverable error shows the
	 * platform's resolution dialog; any other error finishes the activity. Both failure paths
	 * return false, so the caller skips GCM setup.
	 */
	private boolean checkPlayServices() {
	    int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
	    if (resultCode != ConnectionResult.SUCCESS) {
	        if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
	            GooglePlayServicesUtil.getErrorDialog(resultCode, this,
	                    PLAY_SERVICES_RESOLUTION_REQUEST).show();
	        } else {
	            Log.i(NOTIFYTAG, "This device is not supported.");
	            finish();
	        }
	        return false;
	    }
	    return true;
	}

	/**
	 * versionCode of the installed package, used to tie a stored registration ID to one build.
	 */
	private static int getAppVersion(Context context) {
	    try {
	        PackageInfo packageInfo = context.getPackageManager()
	                .getPackageInfo(context.getPackageName(), 0);
	        // The package looked up is this app's own, so NameNotFoundException is not expected;
	        // if it does occur it is rethrown unchecked.
	        return packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	        // should never happen
	        throw new RuntimeException("Could not get package name: " + e);
	    }
	}

	/**
	 * Returns "" when no ID is stored or when the ID was stored under a different app version;
	 * either way the caller registers again.
	 */
	private String getRegistrationId(Context context, SharedPreferences prefs) {
	    String registrationId = prefs.getString(PROPERTY_REG_ID, "");
	    if (registrationId.isEmpty()) {
	        Log.i(NOTIFYTAG, "Registration not found.");
	        return "";
	    }
	    // Check if app was updated; if so, it must clear the registration ID
	    // since the existing regID is not guaranteed to work with the new
	    // app version.
	    int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
	    int currentVersion = getAppVersion(context);
	    if (registeredVersion != currentVersion) {
	        Log.i(NOTIFYTAG, "App version changed.");
	        return "";
	    }
	    return registrationId;
	}

	/**
	 * Writes the ID and the current versionCode in one commit, so getRegistrationId accepts the ID
	 * until the next app update.
	 */
	private void storeRegistrationId(Context context, String regId) {
	    SharedPreferences prefs = getGCMPreferences(context);
	    int appVersion = getAppVersion(context);
	    Log.i(NOTIFYTAG, "Saving regId on app version " + appVersion);
	    SharedPreferences.Editor editor = prefs.edit();
	    editor.putString(PROPERTY_REG_ID, regId);
	    editor.putInt(PROPERTY_APP_VERSION, appVersion);
	    editor.commit();
	}
	
	/**
	 * gcm.register() blocks on the network, so it runs in an AsyncTask. On success the token is
	 * posted with false (the ADM path in onCreate passes true) and then stored locally. Any
	 * exception ends the task with only an error string, leaving nothing stored, so the next
	 * launch tries again.
	 */
	private void registerGCMInBackground() {
	    new AsyncTask() {
			@Override
			protected Object doInBackground(Object... arg0) {
				String msg = "";
	            try {
	                // onCreate normally sets gcm before this runs; the instance is created here
	                // only if it is still missing.
	                if (gcm == null) {
	                    gcm = GoogleCloudMessaging.getInstance(context);
	                }
	                // Without a sender ID no registration is attempted and nothing is stored.
	                if (Const.NOTIFICATION_GCM_SENDER_ID == null) {
	                	msg = "Couldn't get GCM Sender";
	                } else {
		                String regid = gcm.register(Const.NOTIFICATION_GCM_SENDER_ID);
		                msg = "Device registered, registration ID=" + regid;
	
		                NotificationUtils.postNotificationToken(regid, false);
	
		                storeRegistrationId(context, regid);
	                }
	            } catch (Exception ex) {
	                msg = "Error :" + ex.getMessage();
	            }
	            return msg;
			}
	        
	    }.execute(null, null, null);
	}
	
	/**
	 * Checks whether the ADM class can be loaded at runtime. Class.forName throws
	 * ClassNotFoundException where the messaging runtime is absent, and the method then returns
	 * false.
	 */
	public static boolean isADMAvailable() {
		  boolean available = false;
		  try {
		    Class.forName("com.amazon.device.messaging.ADM");
		    available = true;
		    // Class is present
		  } catch (ClassNotFoundException e) { 
			  
		  }
		    return available;
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		// The Outbrain SDK is registered only when the root of the assets folder holds
		// OBConfig.json. Any exception while listing assets is swallowed so startup goes on
		// without it.
		boolean hasOuthbrain=false;
        try
        {
  		  String[] list = this.getResources().getAssets().list("");
  	      hasOuthbrain = Arrays.asList(list).contains("OBConfig.json");
  	      if (hasOuthbrain){
  	    	  Outbrain.register(this);
  	      }
        }
        catch (Exception ex)
        {
      	 
        }
		
		// This local prefs hides the field of the same name for the rest of onCreate.
		SharedPreferences prefs = this.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE); 
        String theme = prefs.getString("prefs_theme", Const.THEME_DEFAULT);
		
        context = getApplicationContext();

		// Push setup chooses ADM when its class is present: with no registration ID yet it starts
		// registering, otherwise the existing ID is posted with true. Other devices use GCM.
		if(isADMAvailable()){
			ADM adm = new ADM(this);
			if (adm.getRegistrationId()==null)
			adm.startRegister();
			else NotificationUtils.postNotificationToken(adm.getRegistrationId(), true);
		}else{
			  if (checkPlayServices()) {
			        gcm = GoogleCloudMessaging.getInstance(this);
			        // An empty ID, meaning never registered or registered under an older version,
			        // triggers background registration; otherwise the stored token is posted
			        // again.
			        String regid = getRegistrationId(context, prefs);
			        
			        if (regid.isEmpty()) 
			            registerGCMInBackground();
			        else
			        	NotificationUtils.postNotificationToken(regid, false);
			  }
			  else
			        Log.i(NOTIFYTAG, "No valid Google Play Services APK found.");
		}
	
        // The theme has to be applied before setup() calls setContentView, or the inflated views
        // would not pick up its attributes.
        if (theme.equals(Const.THEME_DARK))
        	this.setTheme(R.style.DarkTheme);
        else
        	this.setTheme(R.style.LightTheme);
        
        // Reads the theme's article text colour attribute into Const as a string; this has to
        // follow setTheme so the new theme answers it.
        TypedValue typedValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.article_text_color, typedValue, true);
		Const.COLOR_ARTICLE_TEXT = (String) typedValue.coerceToString();
		Const.RESOURCE_ID_FIRST_ARTICLE_ITEM_BG = R.drawable.first_selector_item_bg;
		
		// Inflates the layout and gives mFeed its HOME default; views are looked up only after
		// this call.
		setup();

		this.registerReceiver(mConnectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// The adapter has to exist before init(), because loadHomeScreen calls refresh(), which
		// updates mAdapter.
		mAdapter = new BasicListAdapter(this, this.getData());
		
		// configure Omniture
		Const.configureOmniture(getApplication());
		 
		SharedPreferences.Editor editor = prefs.edit(); 
		// FREE builds count as licensed and persist true. Other license types read the stored
		// flag, which defaults to false until a purchase sets it.
		Const.IS_LICENSED = BillingConst.LICENSE_TYPE == BillingConst.LicenseType.FREE;
		if (Const.IS_LICENSED)
        {
			editor.putBoolean("prefs_key_licensed", true);
			editor.commit();
        }
		else
			Const.IS_LICENSED = prefs.getBoolean("prefs_key_licensed", false);
		
		// Content height and display width minus 200 pixels are passed to ViewBuilder as the view
		// dimensions.
		int height = Utils.getContentHeight(this);
		
		int width = getWindowManager().getDefaultDisplay().getWidth() - 200;
		
		// The folder is created when missing; the result of mkdirs is not checked.
		mStorageDir = Environment.getExternalStorageDirectory() + File.separator + this.getPackageName();

		File storagePath = new File(mStorageDir);
		if (!storagePath.exists()) {
			storagePath.mkdirs();
		}
		
		// Masking screenLayout with SCREENLAYOUT_SIZE_MASK keeps only the
		// small/normal/large/xlarge size bucket.
		Utils.setScreenSize(getResources().getConfiguration().screenLayout &
			    Configuration.SCREENLAYOUT_SIZE_MASK);
		
		ViewBuilder.setViewDimensions(width, height);
		
		// show the settings dialog if the app was launched with the show settings action
		String action = null;
		Intent intent = this.getIntent();
		// The orientation flag is written by onRetainCustomNonConfigurationInstance just before a
		// rotation recreates the activity; in that case the settings dialog is not opened again
		// from the launch intent.
		boolean isOrientationChange = prefs.getBoolean("prefs_key_orientaiton_change", false);
		if(intent != null && !isOrientationChange) {
			action = intent.getAction();
			if (action != null && action.equals(Const.INTENT_ACTION_SHOW_SETTINGS)) {
		        DialogFragment newFragment = DialogFactory.newInstance();
		        newFragment.setRetainInstance(true);
		        newFragment.show(getSupportFragmentManager(), "settings_dialog");
			}
		}
		
        // show proper splash screen
        showSplash();	        
	
        // The handler must exist before the refresh paths reached from init() and onResume, which
        // pass getHandler() to parsers and tasks.
        initHandler(); 
		initInAppBilling();
        
        // The contest alarm is set only while the first-run flag is still true; CheckContestTask
        // clears it, and so does showWeclomeDialog when there is no contest RSS URL.
        boolean isFirstRun = prefs.getBoolean("prefs_key_first_run", true);
        if (isFirstRun)
        	setupContestAlarm();
        
		// Keys match those written by onSaveInstanceState.
		if (savedInstanceState != null) {
			mSavedNavIndex = savedInstanceState.getInt("navIndex");
			mSavedItemIndex = savedInstanceState.getInt("contenItemIndex");
			mSavedIsContent = savedInstanceState.getBoolean("isContent");
			mSavedIsListVisible = savedInstanceState.getBoolean("isListVisible");
		}		
		
		// A restart from changeTheme carries INTENT_ACTION_CHANGE_THEME. Its saved navigation and
		// article state comes from preferences and replaces anything read from the bundle.
		boolean isThemeChanging = false;
		if (action != null && action.equals(Const.INTENT_ACTION_CHANGE_THEME))
			isThemeChanging = true;
		
		if (isThemeChanging) {
			// Defaults apply when changeTheme did not write a key: nav index 0, page 0, no
			// article, drawer closed.
			mSavedNavIndex = prefs.getInt("navIndex", 0);
			mSavedItemIndex = prefs.getInt("contenItemIndex", 0);
			mSavedIsContent = prefs.getBoolean("isContent", false);	
			mSavedIsListVisible = prefs.getBoolean("isListVisible", false);
		}
		// init() reads the saved values gathered above to pick the first fragment.
		init();	
		
		// Create an ad.
	    adView = new AdView(this);
	    adView.setAdUnitId(Const.DFP_ADUNIT);
	    AdSize adSize = new AdSize(320, 53);
	    adView.setAdSize(adSize);

	    // Create ad request.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    
	    FrameLayout layout = (FrameLayout) findViewById(R.id.ad_container);
	    if (layout != null) {
		    layout.addView(adView);
	
		    // Start loading the ad.
		    adView.loadAd(adRequest);
	    }
		// Passing null shows the stored mHeading.
		setupHeading(null);
		
		// A QA session is started only when the debug flag in Const is set.
		if (Const.DEBUG_APPHANCE)
			Apphance.startNewSession(this, Const.APPHANCE_APP_KEY, Apphance.Mode.QA);
	}	
	
	/**
	 * Chooses between two data sources. With a StoreData feed value of 1 and a non-null contentOf,
	 * it builds one entry per stored bookmark, where entry i is item i of the data of contentOf
	 * entry i, so both lists must reach that index. Otherwise it returns the current feed's data,
	 * or null when mFeed is null.
	 */
	public ArrayList<DataCache> getData() {
		StoreData storeData = new StoreData(this);
		ArrayList<DataCache> data = null;
		if(( storeData != null) && (storeData.getFeedValue() == 1) && contentOf != null){
			 data = new ArrayList<DataCache>();
			 ArrayList<BookMark> bk = storeData.getData();
				for(int i = 0 ; i < bk.size();i++){
					  ArrayList<DataCache> cache = contentOf.get(i).mFeed.getData();
					  data.add(cache.get(i));
				}
		}else{
				if (mFeed != null)
			      data = mFeed.getData();
		}
		return data;
	}
	
	// ---------------------------------------------------------------------------------------------------------------
	class CheckNextGameTask extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			
			// The task always returns 0; only the side effect on Const.IS_GAME_ACTIVE matters.
			int dotsimage=0;// Number of dots images
			String url = Utils.downloadUrl(getApplicationContext(),Const.URL_NEXTGAME);		
				
			url = Utils.downloadUrl(getApplicationContext(), Const.URL_NEXTGAME);
			  // A game counts as active when the downloaded text contains neither "nextgame" nor
			  // "null". A null download leaves the flag unchanged.
			  if (url != null) {
				  Const.IS_GAME_ACTIVE = !url.contains("nextgame") && !url.contains("null");
			  }
						
			
			return dotsimage;
		}

		/**
		 * Runs on the main thread, so touching the fragment manager is allowed here; on large
		 * screens nothing is refreshed.
		 */
		protected void onPostExecute(Integer dotsimage) {

			if( ! Const.IS_LARGE_SCREEN ){
				
				// Notify the home screen that it can refresh itself
				HomeLauncherFragment homeFragment = (HomeLauncherFragment) getSupportFragmentManager().findFragmentByTag("home");
				if (homeFragment != null) {
					homeFragment.notifyDataSetChanged();
				}
			}
			
		}

	}
	// ---------------------------------------------------------------------------------------------------------------
	
	protected void setup() {
		
	      // The layout is inflated here, after the theme is set, so views exist before init().
	      setContentView(R.layout.basic_list);

	      if (mFeed == null)
	    	  mFeed = Const.CONTENT_LIST.getFeed(FeedType.HOME);  
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		
		// completeCreate runs after onCreate and the restoring of saved state; subclasses may
		// override it to add steps.
		super.onPostCreate(savedInstanceState);

		completeCreate();		
	}

	protected void completeCreate() {
		 		
		// Any completion code should be executed here
		 
		// Get the next game results
	      new CheckNextGameTask().execute();
	}

	@Override
	protected void onPause() { 
		// adView may be null only if onCreate did not reach the ad code; the null check avoids a
		// crash in that case.
		if (adView!=null)
		adView.pause();
		
		super.onPause();
		
		// While paused the orientation follows the sensor; on small screens onResume locks it to
		// portrait again.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(adView != null)
			 adView.resume();
		
		// Opens the connection dialog if the device is offline when the activity returns.
		if (! Utils.isConnected(this)){
		     AlertDialogFactory connectionDlg = new AlertDialogFactory();
			 connectionDlg.show(getSupportFragmentManager(), "connection_dialog");
		}
		
		// Large screens rebuild the selector list fragment on each resume (setupSelector commits
		// its own transaction); small screens are locked to portrait.
		if(Const.IS_LARGE_SCREEN)
		   setupSelector(null);
		else 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// For the Amazon store license, updateAmazon runs only when a user ID is stored. That
		// lookup uses getPreferences, the activity's own file, not "prefs.dat".
		if(BillingConst.LICENSE_TYPE == BillingConst.LicenseType.AMAZON_APPSTORE)
		{
			SharedPreferences p = getPreferences(MODE_PRIVATE); 
			String userId = p.getString("userID", null);
			if (userId != null)
				BillingManager.updateAmazon();
		}

		refresh();
		SharedPreferences prefs = getSharedPreferences("prefs.dat", MODE_PRIVATE);

		//first check to see that an image isn't being shown
		boolean isSplashShowing = showSplash();
		//now check to see that a dialog isn't being shown, before checking for a contest.
		if(!isSplashShowing){
			DialogFactory newerFragment = (DialogFactory) getSupportFragmentManager().findFragmentByTag("primary_splash_dialog");
			if(newerFragment == null) {
				//now check to see if there is a URL (IFF there is URL, we need to show the contest)
				String contestRssUrl = prefs.getString("prefs_key_contest_url", null);
				if(contestRssUrl != null) {
					showContestPopup();
				}
			}
		}

	}
	
	/**
	 * Decides whether a splash is due and returns true if it opened one. Nothing is opened while a
	 * splash dialog is registered. Otherwise a splash is due on the very first launch (stored time
	 * 0) or when more than TIME_MS_SHOW_SPLASH ms have passed; for example, with a one-hour limit,
	 * a launch 90 minutes later opens one. A restart for a theme change never opens one.
	 */
	boolean showSplash(){
		//figure out if we need to show a splash screen i.e. if user hasn't used the app for a while 
		boolean isSplashShowing = false;
		SharedPreferences prefs = this.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
		Calendar cal = Calendar.getInstance();
		long currTime = cal.getTimeInMillis();
		long lastLaunchTime = 0;
		DialogFactory newFragment = (DialogFactory) getSupportFragmentManager().findFragmentByTag("primary_splash_dialog");
		if(newFragment == null) {
			lastLaunchTime = prefs.getLong("prefs_last_launch_time", 0);
			if(lastLaunchTime == 0)
			{
				isSplashShowing = true;
			}
			else
			{
				if((currTime - lastLaunchTime) > Const.TIME_MS_SHOW_SPLASH)
				{
					isSplashShowing = true;
				}
				else
				{
					isSplashShowing = false;
				}
			}
		}
		if(isSplashShowing){
			//don't show the splash screen while switching themes
			String action = null;
			Intent intent = this.getIntent();
			if(intent != null) {
				action = intent.getAction();
			}
			boolean inBtwnSetTheme = false;
			if ((action != null) && (action.equals(Const.INTENT_ACTION_CHANGE_THEME)))
				inBtwnSetTheme = true;
			
			//if all these conditions are met then show the dialog
			isSplashShowing = !inBtwnSetTheme;
			if(isSplashShowing)
			{
				// After opening the dialog, setupTimedSplash later sends MESSAGE_SHOW_SPLASH,
				// which leads the handler to dismiss it.
				newFragment = DialogFactory.newInstance();
				newFragment.show(getSupportFragmentManager(), "primary_splash_dialog");
				setupTimedSplash();
			}
		}
		// lastLaunchTime is read only when no splash dialog exists, so it also stays 0 while one
		// is already showing; the timestamp is then rewritten as well.
		if(isSplashShowing || (lastLaunchTime == 0)){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putLong("prefs_last_launch_time", currTime);
			editor.commit();		
		}
		return isSplashShowing;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every activity result to FacebookMgr so a pending login can finish; the Play
		// Services request code is not handled separately.
		FacebookMgr.authorizeCallback(requestCode, resultCode, data);
	}
	
	/**
	 * After a rotation (orientation flag set) the fragments come back on their own, so only the
	 * navigation list's highlight is restored; otherwise the saved item is reopened through
	 * emulateNavClick. With no saved nav index, a leftover article flag is cleared. It always ends
	 * by resetting the index to -1 and clearing the orientation flag.
	 */
	public void resumeNavigation() {
		SharedPreferences prefs = this.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE); 
		if (mSavedNavIndex >= 0) {
			boolean isOrientationChange = prefs.getBoolean("prefs_key_orientaiton_change", false);
	    	if (isOrientationChange) {
	    		NavFragment navListFragment = (NavFragment) getSupportFragmentManager().findFragmentByTag("nav");
	    		if (navListFragment != null)
	    			navListFragment.setSelection(mSavedNavIndex);
	    	} else
	    		emulateNavClick(mSavedNavIndex);
		} else if (mSavedNavIndex == -1 && mSavedIsContent) {
			mSavedIsContent = false;
			mSavedItemIndex = 0;
		}
		
		mSavedNavIndex = -1;
		
		// clear the orientation change flag
		SharedPreferences.Editor prefsEditor = prefs.edit(); 
		prefsEditor.putBoolean("prefs_key_orientaiton_change", false);
		prefsEditor.commit();		
		
	}
	
	/**
	 * Reopens the saved article once, then clears the saved page and flag so a later resume does
	 * not open it again.
	 */
	public void resumeContent() {
		if (mSavedIsContent) {
			
	    	Intent intent = this.getIntent();
	    	if(intent != null) {
	    		String action = intent.getAction();
	    		if(action != null && action.equals(Const.INTENT_ACTION_CHANGE_THEME)) {
	    	  	  	// sleep for a second when coming back from changing the theme
	    	  	    try {
	    	  	      // This sleep runs on the thread that called resumeContent and holds it for
	    	  	      // one second.
	    	  	      Thread.sleep(1000L); //1000 milliseconds is one second.
	    	  	    } catch(InterruptedException ex) {
	    	  	      ex.printStackTrace();
	    	  	    }
	    		}
	    	}	    		    
	    		    	
			// On small screens OnItemSelected takes a list row, and rows past the ad row are
			// one more than their page.
			int row = mSavedItemIndex;
			if (!Const.IS_LARGE_SCREEN && row >= Const.LIST_HALF_SIZE)
				row++;
			OnItemSelected(row);
			
		}
		mSavedItemIndex = -1;
		mSavedIsContent = false;
	}
	
	/**
	 * Restores the home state: after a theme switch it reopens a saved home article, then sets up
	 * the home menu bar, heading and data.
	 */
	public void resumeHome() {
		
        String action = null;
    	Intent intent = this.getIntent();
    	
    	if(intent != null) {
    		action = intent.getAction();
    	}
    		    	
    	if ((action != null) && (action.equals(Const.INTENT_ACTION_CHANGE_THEME))) {
    		if (mSavedItemIndex >= 0)       	
    			OnHomeItemSelected(mSavedItemIndex, false);
    		// Reopened once, as resumeContent does.
    		mSavedItemIndex = -1;
    	}    	
    	
    	setupMenuBar(ContentType.CONTENTTYPE_HOME);
    	// Every content entry whose feed is the HOME feed sets the heading, so the last match in
    	// CONTENT_LIST wins.
    	for (ContentInfo info : Const.CONTENT_LIST)
    		if (info.mFeed == Const.CONTENT_LIST.getFeed(FeedType.HOME))
    			setupHeading(info.mTag);
    	
    	refresh();
    	
        // INVISIBLE hides the quick-launch button but keeps its space in the layout.
        showQuickLaunchButton(false);
	}
	
	/**
	 * Returns null, so nothing is carried across the configuration change; the only effect is the
	 * orientation flag, which onCreate, showContestPopup and resumeNavigation read and
	 * resumeNavigation clears.
	 */
	@Override
	public Object onRetainCustomNonConfigurationInstance() 
	{
	    // Flag the orientation change so the navigation can be restored afterwards.
			
		SharedPreferences prefs = this.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE); 
		SharedPreferences.Editor prefsEditor = prefs.edit(); 
		prefsEditor.putBoolean("prefs_key_orientaiton_change", true);
		prefsEditor.commit();
		return null;
	}
	
	@Override
	public void onDestroy() {
		// Releases the ad view before the platform teardown; billing and the connectivity receiver
		// registered in onCreate are undone after it.
		adView.destroy(); 
			
		super.onDestroy();
		unregisterBilling();
		unregisterReceiver(mConnectionReceiver);
	}
		
	/**
	 * Back first closes the navigation list if it is open. On the home fragment it sends the task
	 * to the background instead of finishing; anywhere else it pops one back-stack entry. The
	 * layout has to contain nav_list_fragment with a created view.
	 */
	@Override
	public void onBackPressed() 
	{	
		Fragment navListFragment = getSupportFragmentManager().findFragmentById(R.id.nav_list_fragment);
		if(navListFragment.getView().getVisibility() == View.VISIBLE){
			navListFragment.getView().bringToFront();
			navListFragment.getView().setVisibility(View.GONE);
		}else{
			Fragment home=getSupportFragmentManager().findFragmentByTag("home");		
			if ((home != null) && (home.isVisible()))
			       moveTaskToBack(true);
			else{
				getSupportFragmentManager().popBackStack();		
			}
		}
	}
	
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
   
    	// Only the bundle keys read back in onCreate matter for restoring: navIndex,
    	// contenItemIndex, isContent and isListVisible.
    	NavFragment navListFragment = (NavFragment) getSupportFragmentManager().findFragmentByTag("nav");
    	if (navListFragment != null) {  		
    		savedInstanceState.putInt("navIndex", navListFragment.getSelection());
    		Log.i("STATE", "navListFragment.getSelection(): " + navListFragment.getSelection());
    	}
    	
    	Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("content");
		if (contentFragment != null && contentFragment instanceof BasicContentFragment){
			savedInstanceState.putBoolean("isContent", true);	
			savedInstanceState.putInt("contenItemIndex", ((BasicContentFragment) contentFragment).getCurrentPage());	
			// The drawer state is saved only on large screens, the only layouts that have a
			// selector drawer.
			if (Const.IS_LARGE_SCREEN) {
				SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selector_drawer);
				if (drawer != null) {
					boolean isListVisible = drawer.isOpened();
					savedInstanceState.putBoolean("isListVisible", isListVisible);
				}
			}
		}
		
		savedInstanceState.putString("heading", mHeading);

        
        super.onSaveInstanceState(savedInstanceState);
    }
    
    /**
     * Switches between the dark and light themes by saving state, finishing and restarting the
     * activity. Navigation index, article page and drawer state go into "prefs.dat", where
     * onCreate reads them when the intent action is INTENT_ACTION_CHANGE_THEME. When no article is
     * visible the page is stored as -1, so init() loads the home screen rather than reopening an
     * item.
     */
    public void changeTheme() {
    	
		SharedPreferences prefs = this.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit(); 
		
		// save the nav index
		NavFragment navListFragment = (NavFragment) getSupportFragmentManager().findFragmentByTag("nav");
		if (navListFragment != null)
			editor.putInt("navIndex", navListFragment.getSelection());
		
		Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("content");
		if (contentFragment != null && contentFragment instanceof BasicContentFragment
				&& contentFragment.isVisible()){
			
			// save the content item
			editor.putBoolean("isContent", true);
			editor.putInt("contenItemIndex", ((BasicContentFragment) contentFragment).getCurrentPage());	
			if (Const.IS_LARGE_SCREEN) {
				SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selector_drawer);
				if (drawer != null) {
					boolean isListVisible = drawer.isOpened();
					editor.putBoolean("isListVisible", isListVisible);
				}
			}			
		}else{
			editor.putBoolean("isContent", false);		
			editor.putInt("contenItemIndex", -1);
		}
		
		// figure out the current theme
		TypedValue themeValue = new TypedValue();
        this.getTheme().resolveAttribute(R.attr.theme_name, themeValue, true);
        
        // The new theme is the opposite of the one the current theme's theme_name attribute
        // reports: dark becomes light, anything else becomes dark.
        if (Const.THEME_DARK.equals(themeValue.string))
        	editor.putString("prefs_theme", Const.THEME_LIGHT);
        else        
        	editor.putString("prefs_theme", Const.THEME_DARK);
        
        editor.commit();
        this.finish();
         				
		// restart the activity with a new theme
        Intent intent = new Intent(this, this.getClass());
		intent.setAction(Const.INTENT_ACTION_CHANGE_THEME);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
		// The heading is written in a second commit after the restart has been requested.
		editor.putString("heading", mHeading);
		editor.commit();
	}
    
	// ---------------------------------------------------------------------------------------------------------------
	private void init() {

		// The first fragment is chosen here only when nothing is in the content slot and the
		// current feed is HOME. After a theme switch with a saved page of 0 or more, that home
		// article is reopened; otherwise the home screen is loaded.
		Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("content");
			
		if(( contentFragment == null ) && 
		    ( mFeed.getType() == Const.FeedType.HOME)) {

			String action = null;
			Intent intent = this.getIntent();
			if(intent != null) {
				action = intent.getAction();
			}
			if (action != null && action.equals(Const.INTENT_ACTION_CHANGE_THEME) && mSavedItemIndex > -1) {
				OnHomeItemSelected(mSavedItemIndex, false);
			} else
				loadHomeScreen();

		}
		

        // Only small-screen layouts have the menu bar; passing null sets it up as for a web view,
        // hiding share and edit.
        if (!Const.IS_LARGE_SCREEN) {
			initMenuBar();
			setupMenuBar(null);
        }
		
		ImageButton quickLaunch = (ImageButton) findViewById(R.id.menu_button);
		if( quickLaunch != null) {
			// The quick-launch button does something only on large screens, where it opens the
			// selector drawer. Installing an empty close listener replaces any listener left by
			// OnItemSelected, so closing the drawer later does not select an item again.
			quickLaunch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if( Const.IS_LARGE_SCREEN) {
						SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selector_drawer);
						if (drawer != null) {
							drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
								public void onDrawerClosed() {
								}
							});
							drawer.animateOpen();
						}
					}
				}
			});
		}
		
		ImageButton settings = (ImageButton) findViewById(R.id.settings_button); 
		if(settings != null) {
			settings.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					DialogFragment newFragment = DialogFactory.newInstance();
					newFragment.setRetainInstance(true);
					newFragment.show(getSupportFragmentManager(), "settings_dialog");
				}
			});
		}
		
		// When a restored web view has no URL or shows the game-time page, the game-time
		// navigation click is replayed, but only if CONTENT_LIST has a game-time entry (index 0 or
		// more).
		if (contentFragment != null && contentFragment instanceof WebViewFragment) {
			String url = ((WebViewFragment) contentFragment).getUrl();
			if ((url == null) || (url.contains(Const.URL_KEY_GAMETIME))){
				int gameIndex = Const.CONTENT_LIST.getGameTimeIndex();
				if (gameIndex >= 0)
					emulateNavClick(gameIndex);				
			}
		}
		
		// app_icon is not null-checked, so every layout this activity uses must contain it.
		final ImageView icon = (ImageView) findViewById(R.id.app_icon);
		icon.setImageResource(Const.RESOURCE_ID_LOGO);

		LinearLayout homeButton = (LinearLayout) findViewById(R.id.home_button);
		if(homeButton != null) {
			// Toggles the navigation list. On the first click, navSelect 0 forces the list to
			// GONE, and the check that follows then shows it, so the first click always opens the
			// list and may show the navigation help.
			homeButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {	
					Fragment navListFragment = getSupportFragmentManager().findFragmentById(R.id.nav_list_fragment);

					if(navSelect == 0){
						navSelect = 1;
						navListFragment.getView().setVisibility(View.GONE);
					}
					
					if(navListFragment.getView().getVisibility() == View.GONE){ 
						navListFragment.getView().bringToFront();
						navListFragment.getView().setVisibility(View.VISIBLE);	
						showNavHelp();
					}
					else {
						navListFragment.getView().setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Wrapped in runOnUiThread so it can be called from any thread. The container is shown each
	 * time, but the chat web view is added only once, under the tag "chat", with a back-stack
	 * entry.
	 */
	public void showChat() {
		runOnUiThread(new Runnable() {
			public void run() {
				FrameLayout chatContainer = (FrameLayout)findViewById(R.id.chat_container);
				chatContainer.setVisibility(View.VISIBLE);
										
				WebViewFragment chatFragment = (WebViewFragment)getSupportFragmentManager().findFragmentByTag("chat");	
			    if (chatFragment == null) {
			    	
			    	FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			    	chatFragment = new WebViewFragment();
			    	Bundle args = new Bundle();
			    	args.putString("url", Const.URL_CHAT);
			    	args.putBoolean("shouldOverrideUrlLoading", false);
			    	chatFragment.setArguments(args);
			    	fragmentTransaction.addToBackStack(null).replace(R.id.chat_container, chatFragment, "chat");
			    	fragmentTransaction.commitAllowingStateLoss();
			    }
												
			}
		});
	}
	
	/**
	 * Only hides the container; the chat fragment stays in the fragment manager.
	 */
	public void hideChat() {
		runOnUiThread(new Runnable() {
			public void run() {
				FrameLayout chatContainer = (FrameLayout)findViewById(R.id.chat_container);
				if (chatContainer != null) {
					chatContainer.clearAnimation();
					chatContainer.setVisibility(View.GONE);			
				}
			}
		});
	}

	/**
	 * Sets a repeating RTC_WAKEUP alarm that starts BackgroundService with the contest-check
	 * action; the first run comes one interval after now. A fixed request code with
	 * FLAG_UPDATE_CURRENT makes a repeated call replace the same PendingIntent instead of adding
	 * another. Nothing is set when URL_CONTEST is null.
	 */
	void setupContestAlarm() {
		
		 if( Const.URL_CONTEST != null) {

			// One day; the debug delay is 30,000 ms.
			long delay = AlarmManager.INTERVAL_DAY;
			
			if( Const.DEBUG_CONTEST)
				delay = 1000*30; // 30 seconds;
			
			Calendar cal = Calendar.getInstance();
			long currentTime = cal.getTimeInMillis(); 

			Intent intent = new Intent(this, BackgroundService.class);
			intent.setAction(Const.INTENT_ACTION_CHECK_CONTEST_RSS);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent pendingIntent = PendingIntent.getService(this, 192837, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);				
			am.setRepeating(AlarmManager.RTC_WAKEUP, currentTime + delay, delay, pendingIntent);	
		}	
	}
	
	/**
	 * Shows the contest dialog unless this is the first run, a rotation is in progress, the user
	 * turned the popup off, or a contest dialog is already showing.
	 */
	void showContestPopup()
	{
		if( Const.URL_CONTEST != null)
		{
			SharedPreferences prefs = getSharedPreferences("prefs.dat", MODE_PRIVATE);
			boolean isFirstRun = prefs.getBoolean("prefs_key_first_run", true);
			boolean isOrientationChange = prefs.getBoolean("prefs_key_orientaiton_change", false);
			
			if (isFirstRun || isOrientationChange) // we don't show the popup on the first run or while switching orientations
				return;
			
			FragmentManager fm = getSupportFragmentManager(); 
			
    	    DialogFactory dialog = null;
    	    if (fm != null)
    	    	dialog = (DialogFactory) fm.findFragmentByTag("contest_dialog");
    	    
			boolean iscontestPopup = prefs.getBoolean("prefs_key_contest_show_popup", true);
			if(iscontestPopup && (dialog == null || ! dialog.isShowing()) ){
				Bundle args = new Bundle();
				// A stored contest URL takes precedence; Const.URL_CONTEST is the fallback.
				String contestUrl = prefs.getString("prefs_key_contest_url", Const.URL_CONTEST);
				args.putString("uri", contestUrl);
				DialogFactory newFragment = DialogFactory.newInstance(args);
				newFragment.show(getSupportFragmentManager(), "contest_dialog");
			}
		}
	}
	
	/**
	 * Parses the contest RSS feed off the main thread, then saves the link and ends the first run.
	 * It keeps a reference to the activity that started it and calls it in onPostExecute.
	 */
	public static class CheckContestTask extends
			AsyncTask<Void, Integer, Long> {

		FeedManager.RSSHandler mHandler = new FeedManager.RSSHandler();
		MainFragmentActivity mActivity;

		public CheckContestTask(MainFragmentActivity activity) {
			mActivity = activity;
		}

		@Override
		protected Long doInBackground(Void... params) {
			// The parser fills mHandler, whose link is read in onPostExecute; the task's own
			// result is always null.
			FeedManager.FeedParser.parse(null, Const.URL_CONTEST_RSS, mHandler);

			return null;
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		protected void onPostExecute(Long result) {

			String contestUrl = mHandler.getLink();
			if(Const.DEBUG_CONTEST){ //TESTING ONLY:
				contestUrl = "test_link"; // temp fake link for the rss feed		
		    }
			// showContestPopup is called before first-run is cleared below, so on the very first
			// run it returns early and no popup is shown.
			if (contestUrl != null) {
				mActivity.showContestPopup();
			}
		    
			SharedPreferences prefs = mActivity.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
			SharedPreferences.Editor prefsEditor = prefs.edit(); 
			// The link is stored even when null, which removes an earlier URL; onResume and
			// onDismiss then skip the popup.
			prefsEditor.putString("prefs_key_contest_url", contestUrl);
			prefsEditor.putBoolean("prefs_key_first_run", false);
			prefsEditor.commit();		
			
		}
	}
	
	/**
	 * Sets up billing constants from the package name, registers the billing receiver and starts
	 * the billing manager, which is kept static so unregisterBilling can unbind it. The receiver
	 * object is created once and registered again on each call.
	 */
	void initInAppBilling() {
			// This is needed regardless of form factor for handling upgrades
			BillingConst.initConstants(getPackageName());
			if (mBillingBroadcastReceiver == null) {
				mBillingBroadcastReceiver = new ProSportsBillingBroadcastReceiver(this);
			}
			registerReceiver(mBillingBroadcastReceiver, BillingConst.INTENT_FILTER_BILLING);
			
			mBillingManager = ProSportsBillingManager.getInstance();
			mBillingManager.init(this);
			
			ProSportsBillingManager.getInstance().init(this);
	}
	
	/**
	 * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered;
	 * that case is ignored so teardown continues to the billing unbind.
	 */
	private void unregisterBilling(){
		 try{
			    unregisterReceiver(mBillingBroadcastReceiver);
			}
			catch(IllegalArgumentException e){
			   // receiver was not registered
			}
		if (mBillingManager != null)
		   mBillingManager.doUnbindService();	
	}
	
    /**
     * After TIME_PRIMARY_SPLASH seconds on a worker thread, picks one of three splash resources
     * for the current orientation and posts MESSAGE_SHOW_SPLASH with the splash dialog's tag, so
     * the UI work happens on the handler's thread.
     */
    private void setupTimedSplash() {
		ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1);
		timer.schedule(new Runnable() {			
			public void run() {

				Random rand = new Random();
				// nextInt(3) gives 0, 1 or 2; 0 keeps the first resource of the set (SPLASH_4 in
				// landscape, SPLASH_1 in portrait), 1 and 2 pick the next two.
				int splashNum = rand.nextInt(3);
				int splash;
				
				Configuration config = getResources().getConfiguration();
				if(config.orientation == Configuration.ORIENTATION_LANDSCAPE)
				{
					splash = Const.RESOURCE_ID_SPLASH_4;
					switch(splashNum)
	                {
	                    case 1:
	                        splash = Const.RESOURCE_ID_SPLASH_5;
	                        break;
	                    case 2:
	                        splash = Const.RESOURCE_ID_SPLASH_6;
	                        break;
	                }
						
				}
				else
				{
					splash = Const.RESOURCE_ID_SPLASH_1;
					switch(splashNum)
	                {
	                    case 1:
	                        splash = Const.RESOURCE_ID_SPLASH_2;
	                        break;
	                    case 2:
	                        splash = Const.RESOURCE_ID_SPLASH_3;
	                        break;
	                }
						
				}

				// The message's what is the enum ordinal, which handleMessage turns back with
				// Const.Msg.int2Enum; the chosen splash resource travels in arg1.
				Message msg = Message.obtain(mHandler,
						Const.Msg.MESSAGE_SHOW_SPLASH.ordinal(),
						splash, 0, "primary_splash_dialog");
				mHandler.sendMessage(msg);
			}
		},
		Const.TIME_PRIMARY_SPLASH,
		TimeUnit.SECONDS);			
		// The scheduled run still happens; the timer's thread then ends.
		timer.shutdown();
	}    

	@SuppressLint("NewApi")
	public void showWeclomeDialog() {	
		// Shows the welcome dialog, tints the home button and records that the dialog has been
		// shown.
		DialogFactory newFragment = DialogFactory.newInstance();
		newFragment.show(getSupportFragmentManager(), "welcome_dialog");

	
		LinearLayout home = (LinearLayout) findViewById(R.id.home_button);
		home.setBackgroundColor(getResources().getColor(R.color.header_blue));
	
		SharedPreferences prefs = getSharedPreferences("prefs.dat", Context.MODE_PRIVATE); 
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("prefs_key_show_welcome_dlg", false);
		
		// if there is no contest URL, we want to turn off the first run flag
		if (Const.URL_CONTEST_RSS == null)
			editor.putBoolean("prefs_key_first_run", false);
		
		editor.commit();

	}
	
	/**
	 * Shows the rotate hint only on large screens, in portrait, while the navigation selection is
	 * the game-time entry, and then writes the first-portrait-gametime flag as false.
	 */
	public void showRotateHelp() {
		
		// only show on tablet
		if (Const.IS_LARGE_SCREEN) {
			
			NavFragment navListFragment = (NavFragment) getSupportFragmentManager().findFragmentByTag("nav");
		
	    	if(navListFragment != null && 
			   Const.CONTENT_LIST.getGameTimeIndex() == navListFragment.getSelection() &&
		       getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
		
				SharedPreferences prefs = getSharedPreferences("prefs.dat", MODE_PRIVATE);
				DialogFactory newFragment = DialogFactory.newInstance();
				newFragment.show(getSupportFragmentManager(), "rotate_help_dialog");

				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("prefs_key_first_portrait_gametime", false);
				editor.commit();
	    	}
		}
	}
	
	/**
	 * Shows the swipe hint once, for the first full article. The flag is cleared only when the
	 * hint is actually shown, so an early call without an article leaves it for later.
	 */
	public void showSwipeHelp() {
		SharedPreferences prefs = getSharedPreferences("prefs.dat", MODE_PRIVATE);
		
		boolean isFirstTimeFullArticle = prefs.getBoolean("prefs_key_first_run_article", true);
		
		if(isFirstTimeFullArticle) {
			
			Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("content");
			if(contentFragment != null && contentFragment instanceof BasicContentFragment) {
					
				DialogFactory dlg = DialogFactory.newInstance();
				dlg.show(getSupportFragmentManager(), "swipe_help_dialog");
			
				SharedPreferences.Editor editor = prefs.edit(); 				
				editor.putBoolean("prefs_key_first_run_article", false);
				editor.commit();
			}
		}		
	}
	
	public void showNavHelp() {
		
		// Shows the navigation hint once, the first time the navigation list is found open.
		mMenuOut = isNavListOut();
		if(mMenuOut){
			SharedPreferences prefs = getSharedPreferences("prefs.dat", MODE_PRIVATE);
			
			boolean isFirstTimeNav = prefs.getBoolean("prefs_key_first_nav", true);
			
			if(isFirstTimeNav) {
						
				DialogFactory dlg = DialogFactory.newInstance();
				dlg.show(getSupportFragmentManager(), "nav_help_dialog");
			
				SharedPreferences.Editor editor = prefs.edit(); 				
				editor.putBoolean("prefs_key_first_nav", false);
				editor.commit();
			}
		}
	}
	
	boolean isNavListOut() {
		Fragment nav = getSupportFragmentManager().findFragmentById(R.id.nav_list_fragment);
		// False when the fragment or its view does not exist yet, so callers can use it before the
		// layout is ready.
		return nav != null && nav.getView() != null && nav.getView().getVisibility() == View.VISIBLE;
	}

	/**
	 * Called after every list item selection; it does nothing here, and subclasses may override
	 * it.
	 */
	public void showInterstitialAd() {
		
	}
	
	/**
	 * Large-screen navigation keeps the drawer and may show the chat pane beside the content.
	 * Feeds load the home screen, force a refresh when the tapped item is already selected, or
	 * load the new feed. Twitter replaces the content and list fragments only when they are of
	 * another type. Web views reload on a repeated tap, otherwise reuse or create a web view and
	 * handle the game-time layout.
	 */
	private void largeScreenNavOnClick(int position, ContentInfo contentInfo) {

		// Large screens follow the sensor for orientation, unlike small screens, which onResume
		// locks to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FrameLayout chatContainer = (FrameLayout)findViewById(R.id.chat_container);
		NavFragment navListFragment = (NavFragment) fragmentManager.findFragmentByTag("nav");
							
		if (contentInfo.mType == ContentType.CONTENTTYPE_FEED) {
			
			if (contentInfo.mFeed.getType() == FeedType.HOME) {
				loadHomeScreen();
				
			}else{
				// Tapping the already selected feed calls refresh(true), which downloads again
				// with lastModified 0.
				if (navListFragment != null && position == navListFragment.getSelection())
				   refresh(true);
				else
					loadFeedContent(contentInfo.mFeed);				
			}						
		} else if (contentInfo.mType == ContentType.CONTENTTYPE_TWITTER) {

			boolean needCommit = false;
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
			Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("content");
			if (contentFragment == null || !(contentFragment instanceof TweetsFragment)){
				showSpinner();
				Fragment tweetsFragment = new TweetsFragment();
				fragmentTransaction.replace(R.id.content_container, tweetsFragment, "content");
				needCommit = true;
			}
			
			Fragment listFragment = getSupportFragmentManager().findFragmentByTag("list");	
			if (listFragment == null || !(listFragment instanceof TwitterProfilesFragment)){
				Fragment profilesFragment = new TwitterProfilesFragment();
				fragmentTransaction.replace(R.id.list_container, profilesFragment, "list");
				needCommit = true;
			}
			
			// The transaction is committed only when at least one fragment was replaced, so repeat
			// taps on Twitter change nothing.
			if (needCommit)
				fragmentTransaction.commitAllowingStateLoss();
			
			SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selector_drawer);
			if (drawer != null)
				drawer.setVisibility(View.VISIBLE);
			
		} else if (contentInfo.mType == Const.ContentType.CONTENTTYPE_WEBVIEW) {
			
			Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("content");
		
			// A repeat tap casts the content fragment to WebViewFragment and reloads it, so that
			// slot must already hold a web view.
			if (navListFragment != null && position == navListFragment.getSelection()) {
				((WebViewFragment)contentFragment).reload();
			} else {
				
				boolean shouldOverrideUrlLoading = (contentInfo.mTag == "Gametime");
				boolean needCommit = false;
				boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
				String url = contentInfo.mUrl;
				
				// In portrait the game-time item loads the phone variant of its URL.
				if (shouldOverrideUrlLoading && isPortrait)
					url = Const.URL_GAMETIME_PHONE;
						
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				
				// An existing web view is reused and pointed at the new URL; a new one is created
				// only when the content slot holds something else.
				if (contentFragment == null || !(contentFragment instanceof WebViewFragment)){					
			    	
					WebViewFragment webViewFragment = new WebViewFragment();
			    	Bundle args = new Bundle();
			    	args.putString("url", url);
			    	args.putBoolean("shouldOverrideUrlLoading", shouldOverrideUrlLoading);
			    	// The game-time page is loaded non-scrollable; other web pages can scroll.
			    	args.putBoolean("scrollable", !shouldOverrideUrlLoading);
			    	webViewFragment.setArguments(args);
			    	webViewFragment.setRetainInstance(true);
					fragmentTransaction.replace(R.id.content_container, webViewFragment, "content");
						
					needCommit = true;
				}else{
			    	if (contentFragment instanceof WebViewFragment) {
			    		((WebViewFragment)contentFragment).shouldOverrideUrlLoading(shouldOverrideUrlLoading);
			    		((WebViewFragment)contentFragment).loadUrl(url);
			    	}
			    }
	
				SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selector_drawer);
				// The drawer is hidden for web content without a null check, so large layouts need
				// selector_drawer.
				drawer.setVisibility(View.GONE);
				
				// on extra large screens in landscape, show the chat next to the game time view
	    		int screenSize = getResources().getConfiguration().screenLayout &
					        Configuration.SCREENLAYOUT_SIZE_MASK;
				// The chat pane opens beside game time only in landscape on screens whose size
				// bucket is xlarge or larger.
				if ((! isPortrait) && shouldOverrideUrlLoading && screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
					chatContainer.setVisibility(View.VISIBLE);
					WebViewFragment webViewFragment = new WebViewFragment();
			    	Bundle args = new Bundle();
			    	args.putString("url", Const.URL_CHAT);
			    	args.putBoolean("shouldOverrideUrlLoading", false);
			    	webViewFragment.setArguments(args);
					fragmentTransaction.addToBackStack(null).replace(R.id.chat_container, webViewFragment, "chat");
					needCommit = true;
	    		}
				
				if (needCommit)
					fragmentTransaction.commitAllowingStateLoss();
			}
		}
		
		// Leaving game time hides the chat pane; the chat fragment stays registered.
		if ( (contentInfo.mTag != "Gametime") && (chatContainer != null) ){
			chatContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * On small screens each navigation choice replaces the content slot and adds a back-stack
	 * entry, so Back returns to the previous screen. For a feed the list fragment is committed
	 * first and mFeed set afterwards; the commit runs later on the main thread, so the list is
	 * attached with the new feed.
	 */
	private void smallScreenNavOnClick(int position, ContentInfo contentInfo) {
		
		if (contentInfo.mType == ContentType.CONTENTTYPE_FEED) {

			if (contentInfo.mFeed.getType() == FeedType.HOME) {

				loadHomeScreen();
				
			}
			else {

				// open the list in a new fragment			
				
				Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("content");
				
				Fragment listFragment = new BasicListFragment();
				listFragment.setRetainInstance(true);
				getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_container, listFragment, "content").commitAllowingStateLoss();			
				
				// set the new feed
				mFeed = contentInfo.mFeed;
				
				refresh();
				
			}
		} else if (contentInfo.mType == ContentType.CONTENTTYPE_TWITTER) {
			
			// The spinner covers the tweet load; dismissSpinner or a handler message closes it.
			showSpinner();
			Fragment tweetsFragment = new TweetsFragment();
			tweetsFragment.setRetainInstance(true);
			getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_container, tweetsFragment, "content").commitAllowingStateLoss();
			
		} else if (contentInfo.mType == Const.ContentType.CONTENTTYPE_WEBVIEW) {
			
			showSpinner();
	    	WebViewFragment webViewFragment = new WebViewFragment();
	    	Bundle args = new Bundle();
	    	args.putString("url", contentInfo.mUrl);
	    	webViewFragment.setArguments(args);
    	
	    	getSupportFragmentManager().beginTransaction().addToBackStack(null).replace(R.id.content_container, webViewFragment, "content").commitAllowingStateLoss();	
		}
	}
	
	/**
	 * Wires the small-screen menu bar. The share button is hidden until setupMenuBar shows it for
	 * feeds; when tapped online it shares the article on the current page, which requires the
	 * content fragment to be a BasicContentFragment and getData() to have that page. Offline it
	 * shows a toast.
	 */
	public void	initMenuBar() {
		ImageButton share_button = (ImageButton) findViewById(R.id.share_button);
		share_button.setVisibility(View.GONE);
		share_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
			    if (Utils.isConnected(MainFragmentActivity.this)) {
			    	FragmentManager fragmentManager = getSupportFragmentManager();

													
					Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("content");
							int currentPage = ((BasicContentFragment) contentFragment).getCurrentPage();			
							DataCache data = getData().get(currentPage);
							Bundle args = new Bundle();
							args.putString("url", data.mLink);
							args.putString("title", data.mTitle);
							args.putString("description", data.mDescription);
							args.putString("wss", data.mWss);
							args.putString("guid", data.mGuid);
							args.putInt("index", currentPage);
							
							DialogFragment newFragment = DialogFactory.newInstance();
							newFragment.setArguments(args);
							newFragment.show(fragmentManager, "share_dialog");
			    } else{
				    String msg = (MainFragmentActivity.this.getResources().getString(R.string.msg_no_connection));
					Toast.makeText(MainFragmentActivity.this, msg, Toast.LENGTH_LONG).show();
				}
			} 
		}); 
		
		// Edit opens the profile picker in the content slot with a back-stack entry, so Back
		// returns to the tweets.
		ImageButton edit_button = (ImageButton) findViewById(R.id.edit_button);
		edit_button.setVisibility(View.GONE);
		edit_button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
		    	FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		    	
		    	Fragment profilesFragment = new TwitterProfilesFragment();
				fragmentTransaction.replace(R.id.content_container, profilesFragment, "content");
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commitAllowingStateLoss();
			} 
		}); 
		
		// Toggles the home screen between grid and list mode in preferences, reloads home and
		// updates the toggle icon.
		ImageButton homeViewToggle = (ImageButton) findViewById(R.id.home_view_toggle_button);
	    if( homeViewToggle != null){      
	    	homeViewToggle.setVisibility(View.VISIBLE); 
	    	homeViewToggle.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					SharedPreferences prefs = getSharedPreferences("prefs.dat", MODE_PRIVATE); 
				    boolean isHomeList = prefs.getBoolean("prefs_key_is_home_list", false);
				    
				    SharedPreferences.Editor editor = prefs.edit(); 
				    editor.putBoolean("prefs_key_is_home_list", !isHomeList);
				    editor.commit();
				    loadHomeScreen();
				    setupMenuBar(ContentType.CONTENTTYPE_HOME);
				}
			});
	    }
	}	
	
	/**
	 * Does nothing on large screens. Otherwise it sets which of share, edit and the home view
	 * toggle are visible for the content type, treating null as a web view. The toggle shows the
	 * mode it would switch to: in list mode it shows the grid icon.
	 */
	public void	setupMenuBar(ContentType contentType) {
		
		if(Const.IS_LARGE_SCREEN){   
			return;
		}
		
		ImageButton shareButton = (ImageButton) findViewById(R.id.share_button);
		ImageButton editButton = (ImageButton) findViewById(R.id.edit_button);
		ImageButton homeViewToggle = (ImageButton) findViewById(R.id.home_view_toggle_button);
		SharedPreferences prefs = getSharedPreferences("prefs.dat", MODE_PRIVATE); 
	    boolean isHomeList = prefs.getBoolean("prefs_key_is_home_list", false);
	    
	    ContentType type = contentType;
	    if (type == null)
	    	type = ContentType.CONTENTTYPE_WEBVIEW;

		switch (type) {
			case CONTENTTYPE_HOME:
				shareButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
			    homeViewToggle.setVisibility(View.VISIBLE);
			    if (isHomeList)
			    	homeViewToggle.setImageResource(R.drawable.icon_view_as_grid);
			    else
			    	homeViewToggle.setImageResource(R.drawable.icon_view_as_list);
				
				break;
			case CONTENTTYPE_FEED:
				shareButton.setVisibility(View.VISIBLE);
				editButton.setVisibility(View.GONE);
				// INVISIBLE keeps the toggle's space, so the heading's position beside it stays
				// the same.
				homeViewToggle.setVisibility(View.INVISIBLE);
			    break;
			case CONTENTTYPE_TWITTER:
				shareButton.setVisibility(View.GONE);
				editButton.setVisibility(View.VISIBLE);
				homeViewToggle.setVisibility(View.INVISIBLE);
				break;
			default:
				shareButton.setVisibility(View.GONE);
				editButton.setVisibility(View.GONE);
				homeViewToggle.setVisibility(View.INVISIBLE);
			break;
		}
	
	}		
	
	/**
	 * null keeps the stored mHeading. The headline font is loaded from assets on every call. On
	 * small screens the heading sits right of the home button and left of the first visible button
	 * among toggle, share and edit, falling back to settings, so setupMenuBar should run first for
	 * the positions to match.
	 */
	public void setupHeading(String headingText) {
		TextView head= (TextView) findViewById(R.id.heading);

	    if( head != null) {   
		    if(headingText != null)	{
		    	head.setText(headingText);
		    	mHeading = headingText;
		    }
		    else
		    	head.setText(mHeading);
		    
		    Typeface tf = Typeface.createFromAsset(this.getAssets(), Const.FONT_HEADLINE);
		    head.setTypeface(tf);	
		    
		    if( !Const.IS_LARGE_SCREEN) {
			    RelativeLayout.LayoutParams heading_position = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
				ImageButton shareButton = (ImageButton) findViewById(R.id.share_button);
				ImageButton editButton = (ImageButton) findViewById(R.id.edit_button);
				ImageButton homeViewToggle = (ImageButton) findViewById(R.id.home_view_toggle_button);
				heading_position.addRule(RelativeLayout.RIGHT_OF, R.id.home_button);
				heading_position.addRule(RelativeLayout.CENTER_VERTICAL);
				
				if (homeViewToggle.getVisibility() == View.VISIBLE)
					heading_position.addRule(RelativeLayout.LEFT_OF, R.id.home_view_toggle_button);
				else if (shareButton.getVisibility() == View.VISIBLE)
					heading_position.addRule(RelativeLayout.LEFT_OF, R.id.share_button);
				else if (editButton.getVisibility() == View.VISIBLE)
					heading_position.addRule(RelativeLayout.LEFT_OF, R.id.edit_button);
				else 
					heading_position.addRule(RelativeLayout.LEFT_OF, R.id.settings_button);

				head.setLayoutParams(heading_position);
		    }
	    }
	}
	
	/**
	 * INVISIBLE rather than GONE keeps the button's space in the layout.
	 */
	public void showQuickLaunchButton(boolean show) {
		ImageView quickLaunch = (ImageView) findViewById(R.id.menu_button);
		
		if(quickLaunch != null) {
			int state = show ? View.VISIBLE : View.INVISIBLE;
			quickLaunch.setVisibility(state);
		}		
	}
	
	/**
	 * Closes the navigation list, switches mFeed to HOME, refreshes it and puts the home fragment
	 * in the content slot, reusing an existing one. update(null) runs right after the commit is
	 * scheduled, before the transaction executes.
	 */
	public void loadHomeScreen() {
		
		Fragment navListFragment = getSupportFragmentManager().findFragmentById(R.id.nav_list_fragment);
		if(navListFragment.getView().getVisibility() == View.VISIBLE){
			navListFragment.getView().setVisibility(View.GONE);
		}		
		mFeed = Const.CONTENT_LIST.getFeed(FeedType.HOME);

		refresh();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		HomeLauncherFragment homeFragment = (HomeLauncherFragment)fragmentManager.findFragmentByTag("home");
		if (homeFragment == null)
			homeFragment = new HomeLauncherFragment();
		
		// Add the fragment to the activity
		fragmentTransaction.replace(R.id.content_container, homeFragment, "home");
		fragmentTransaction.commitAllowingStateLoss();
		
		homeFragment.update(null);
	}
	
	/**
	 * Every loadFeedContent overload sets mFeed, if given a feed, and ends in
	 * loadFeedContent(int). Only the list overload also sets contentOf, which switches getData and
	 * refresh to the multi-feed path when StoreData's feed value is 1.
	 */
	public void loadFeedContent() {
		loadFeedContent(0);
	}
	
	public void loadFeedContent(Feed feed) {
		mFeed = feed;
		loadFeedContent(0);
	}
	
	public void loadFeedContent(ArrayList<ContentInfo> content, int position) {
		mFeed = content.get(position).mFeed;	
		contentOf = content;
		loadFeedContent(position);
	}
	
	public void loadFeedContent(Feed feed, int position) {
		mFeed = feed;
		loadFeedContent(position);
	}
	
	/**
	 * Puts a new article fragment opened at the given position into the content slot and builds
	 * the selector list in the same transaction, so both appear together. Photo-gallery feeds also
	 * pass forceRefresh. The feed is then refreshed and, except for the home feed, the drawer is
	 * opened.
	 */
	public void loadFeedContent(int position) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

		Bundle args = new Bundle();
		args.putInt("selected", position);
		if (mFeed.getType() == FeedType.PHOTO_GALLERIES)
			args.putBoolean("forceRefresh", true);

		// Add the fragment to the activity

		Fragment contentFragment = new BasicContentFragment();
		contentFragment.setArguments(args);
		contentFragment.setRetainInstance(true);
		fragmentTransaction.replace(R.id.content_container, contentFragment, "content");

		SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selector_drawer);
		if (drawer != null)
			drawer.setVisibility(View.VISIBLE);
		setupSelector(fragmentTransaction);
		fragmentTransaction.commitAllowingStateLoss();
				
		// reset() runs on the new fragment after the commit is scheduled; the home feed is
		// skipped.
		if (contentFragment != null && contentFragment instanceof BasicContentFragment && mFeed.getType() != FeedType.HOME)
			((BasicContentFragment) contentFragment).reset();
		
		refresh();
		
		if(drawer != null && ! drawer.isOpened() && mFeed.getType() != FeedType.HOME) {
			
			// after a theme change, only open the selector drawer if it was open before
			String action = null;
			Intent intent = this.getIntent();
			if(intent != null)
			{
				action = intent.getAction();
			}
			// The drawer opens unless this is a theme restart. After a theme restart it opens only
			// if it was open before, and the flag is cleared so later loads follow the normal
			// rule. Example: action CHANGE_THEME with mSavedIsListVisible false keeps it closed.
			if ((action == null || (! action.equals(Const.INTENT_ACTION_CHANGE_THEME))) || 
				(mSavedIsListVisible)) {
				drawer.animateOpen();
				mSavedIsListVisible = false;
			}
		}

	}

	/**
	 * Puts a vertical list (portrait, drawer at full height) or a horizontal list (landscape,
	 * drawer HORIZONTAL_LIST_HEIGHT converted to pixels) into the list slot. If the caller passes
	 * a transaction, the caller commits it; with null, a transaction is created and committed
	 * here. The transaction is returned either way.
	 */
	public FragmentTransaction setupSelector(FragmentTransaction fragmentTransaction) {
		boolean needCommit = false;
		if (fragmentTransaction == null) {
			fragmentTransaction = getSupportFragmentManager().beginTransaction();
			needCommit = true;
		}

		Fragment listFragment;
		SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selector_drawer);
		boolean isPortrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		
		if (isPortrait) {
			listFragment = new BasicListFragment();
			if (drawer != null) {
				ViewGroup.LayoutParams params = drawer.getLayoutParams();
				params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			}
		} else {
			listFragment = new HorizontalListFragment();
			if (drawer != null) {
				ViewGroup.LayoutParams params = drawer.getLayoutParams();
				params.height = Utils.getPixels(this, Const.HORIZONTAL_LIST_HEIGHT);
			}
		}
		listFragment.setRetainInstance(true);
		fragmentTransaction.replace(R.id.list_container, listFragment, "list");
		
		if (listFragment != null && listFragment instanceof HorizontalListFragment)
			((HorizontalListFragment) listFragment).reset();
		else if (listFragment != null && listFragment instanceof BasicListFragment)
			((BasicListFragment) listFragment).reset();
		
		if (needCommit)
			fragmentTransaction.commitAllowingStateLoss();

		return fragmentTransaction;
	}
    
	/**
	 * Starts parsing and downloading for the current feed, or for every feed in contentOf in
	 * multi-feed mode. An UNPARSED feed shows the spinner and is parsed from disk. A download is
	 * started unless one is running, with the spinner added when there is no data. Finally the
	 * article's promo box and the shared adapter are updated.
	 */
	public void refresh() {
		
		SharedPreferences prefs = getSharedPreferences("prefs.dat", MODE_PRIVATE); 
		StoreData storeData = new StoreData(this);
		if((storeData != null) && ( storeData.getFeedValue() == 1) && contentOf != null ){
			for(int i=0;i<contentOf.size();i++){
				
				FeedStatus status = contentOf.get(i).mFeed.getFeedStatus();
				long lastModified = contentOf.get(i).mFeed.getLastModified(prefs);
				// mFeed is reassigned on each pass, so after the loop it is the last feed in
				// contentOf.
				mFeed = contentOf.get(i).mFeed;
				
				if (status == FeedStatus.FEED_STATUS_UNPARSED) {
					showSpinner();
		            FeedManager.parseFeed(this, getHandler(), mFeed);
				}
				contentOf.get(i).mFeed = mFeed;
				
				// The status was read before parsing started; this keeps a second task from
				// starting while a download is under way.
				if(status != FeedStatus.FEED_STATUS_NODATA_DOWNLOADING
						&& status != FeedStatus.FEED_STATUS_PARSED_DOWNLOADING) {

					if (status == FeedStatus.FEED_STATUS_NODATA)
						showSpinner();

					RefreshTask refreshTask = new RefreshTask(this, getHandler(),mFeed, lastModified);
					refreshTask.execute();
					
					contentOf.get(i).mFeed = mFeed;
				}
			}
		} 
		else {
			long lastModified = mFeed.getLastModified(prefs);
	
			FeedStatus status = mFeed.getFeedStatus();
			
			// The download decision below uses this same earlier status, so an unparsed feed is
			// both parsed and checked for updates.
			if (status == FeedStatus.FEED_STATUS_UNPARSED) {
				showSpinner();
	            FeedManager.parseFeed(this, getHandler(), mFeed);
			}
						
			if(status != FeedStatus.FEED_STATUS_NODATA_DOWNLOADING
					&& status != FeedStatus.FEED_STATUS_PARSED_DOWNLOADING) {

				if (status == FeedStatus.FEED_STATUS_NODATA)
					showSpinner();

				RefreshTask refreshTask = new RefreshTask(this, getHandler(),mFeed, lastModified);
				refreshTask.execute();
			}
		}
		
		Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("content");
		if (contentFragment != null && contentFragment instanceof BasicContentFragment)
			 ((BasicContentFragment)contentFragment).showPromoBox();
		
		mAdapter.updateDataCache();
		mAdapter.notifyDataSetInvalidated();
	}
	
	/**
	 * Set by forceRefresh and cleared by MESSAGE_PARSE_COMPLETE or MESSAGE_FEED_UPTODATE; only
	 * while it is set does an up-to-date result show a toast.
	 */
	boolean mForceRefresh;
	/**
	 * Marks the feed NODATA with lastModified 0, so refresh() shows the spinner and RefreshTask
	 * counts any positive server time as newer and parses again. The navigation menu is closed
	 * afterwards.
	 */
	public void forceRefresh() {
		mForceRefresh = true;
		
		SharedPreferences prefs = getSharedPreferences("prefs.dat", MODE_PRIVATE); 
		
		// set the feed status as NO DATA, and Last Update to 0 to force a change
		mFeed.setFeedStatus(FeedManager.FeedStatus.FEED_STATUS_NODATA);
		mFeed.setLastModified(prefs, 0);
		refresh();
		closeNavMenu();
	}
	
	/**
	 * The forced path skips the status checks and spinner of refresh(), starting a download with
	 * lastModified 0.
	 */
	public void refresh(boolean isForce) {
		if (isForce) {
			RefreshTask refreshTask = new RefreshTask(this, mHandler, mFeed, 0);
			refreshTask.execute();
		} else
			refresh();
	}
	
    public static Handler getHandler(){
    	return mHandler;
    }
    
	/**
	 * Creates the handler once per process; later instances only point it at themselves, so
	 * messages from tasks started by an earlier instance reach the current one.
	 */
	protected void initHandler() {
		if (mHandler == null)
			mHandler = new PSFHandler(this);
		else
			mHandler.update(this);
	}
    
	/**
	 * A static nested class, so it holds no implicit outer reference, only the explicit mActivity.
	 * The no-argument Handler constructor binds it to the Looper of the creating thread, the main
	 * thread when built in onCreate.
	 */
	protected static class PSFHandler extends Handler {

		protected MainFragmentActivity mActivity;

		public PSFHandler(MainFragmentActivity activity) {
			mActivity = activity;
		}

		public void update(MainFragmentActivity activity) {
			mActivity = activity;
		}

		/**
		 * what carries a Const.Msg ordinal, turned back into the enum by int2Enum; obj carries a
		 * dialog tag or a Feed, and arg1 a status or progress count, depending on the message.
		 */
		@Override
		public void handleMessage(Message msg) {
			String tag = null;
			
			FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
			switch (Const.Msg.int2Enum(msg.what)) {
				// For the splash tag the splash is dismissed. For the spinner tag with arg1 0 an
				// error dialog is added on top. For the error tag a small-screen activity
				// finishes. Any other tag dismisses the dialog registered under it.
				case MESSAGE_DISMISS_DLG:
					if (msg.obj != null && msg.obj instanceof String) {
						tag = (String) msg.obj;
						if (tag.equals("primary_splash_dialog")) {
							DialogFactory newerFragment = (DialogFactory) fragmentManager.findFragmentByTag("primary_splash_dialog");
							if (newerFragment != null)
								newerFragment.dismiss();						
						} else if (msg.arg1 == 0 &&
								tag.equals("spinner_dialog")) {
							// show error dialog
							DialogFactory newFragment = DialogFactory.newInstance();
							FragmentTransaction ft = fragmentManager.beginTransaction();
							ft.add(newFragment, "error_dialog");
							ft.addToBackStack(null);
							ft.commitAllowingStateLoss();
						}
						// dismiss error Dialog
						else if (tag.equals("error_dialog")) {

							if (! Const.IS_LARGE_SCREEN) {
								 mActivity.finish();
							}
						}
						else {
							if( tag != null) {
								DialogFragment dialog = (DialogFragment) fragmentManager.findFragmentByTag(tag);
								
								if (dialog != null)
									dialog.dismiss();
							}				
						}
					}
					break;
					
				// With exactly two splash screens the dismissal is scheduled TIME_PRIMARY_SPLASH
				// seconds later, so the splash stays about twice that long (for example 3 s before
				// this message plus 3 s after). With fewer than two it is dismissed at once;
				// larger counts match neither branch.
				case MESSAGE_SHOW_SPLASH:
				{
					if (msg.obj != null && msg.obj instanceof String) {
						tag = (String) msg.obj;
						
						if (tag.equals("primary_splash_dialog") && Const.NUM_SPLASH_SCREENS == 2) {
							// show the splash for a set time
							
							ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1);
							timer.schedule(new Runnable() {			
								public void run() {
									Message message = Message.obtain(mHandler, Const.Msg.MESSAGE_DISMISS_DLG.ordinal(), 0, 0, "primary_splash_dialog");
									mHandler.sendMessage(message);
								}
							},
							Const.TIME_PRIMARY_SPLASH,
							TimeUnit.SECONDS);							
							timer.shutdown();
						} 						
						else if (tag.equals("primary_splash_dialog") && Const.NUM_SPLASH_SCREENS < 2) {
							Message message = Message.obtain(mHandler, Const.Msg.MESSAGE_DISMISS_DLG.ordinal(), 0, 0, "primary_splash_dialog");
							mHandler.sendMessage(message);
						}
					}
					break;
				}

				// obj is the text to show as a toast.
				case MESSAGE_TWITTER_POST:
				{
					if (msg.obj instanceof String) {
						Toast.makeText(mActivity, (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
					}
					break;
				}
				// Sent while a feed is being processed, with arg1 as a count. Large screens refill
				// the adapter when the list fragment has a list view and notify the article while
				// arg1 is below 2. Small screens update the article only while arg1 is below 2,
				// with galleries re-read from page 0 only at arg1 0.
				case MESSAGE_UPDATE_VIEW_CONTENT:
				{
					if (msg.obj instanceof Feed) {
						if (Const.IS_LARGE_SCREEN) {
							// if we are on a large screen, check that the list fragment is valid
					
							AdapterView<ListAdapter> list = null;
		
							Fragment listFragment = mActivity.getSupportFragmentManager().findFragmentByTag("list");
							if (listFragment != null) {
								if (listFragment instanceof HorizontalListFragment)
									list = ((HorizontalListFragment)listFragment).getHorizontalListView();
									
								if (listFragment instanceof BasicListFragment)
									list =((BasicListFragment)listFragment).getListView();
		
								if (list != null){
									mAdapter.updateDataCache(mActivity.getData());
									mAdapter.notifyDataSetChanged();
								}
							}
								
							Fragment contentFragment = mActivity.getSupportFragmentManager().findFragmentByTag("content");
							if (contentFragment != null && contentFragment instanceof BasicContentFragment && msg.arg1 < 2){
								((BasicContentFragment) contentFragment).notifyDataSetChanged();
							}

						} else {
							// check if we have a basic content fragment visible - then update it

							Fragment currentFragment = fragmentManager.findFragmentByTag("content");
							if (currentFragment != null && currentFragment instanceof BasicContentFragment){
								if (msg.arg1 < 2) {
									if (mFeed.getType() == FeedType.PHOTO_GALLERIES) {
										if (msg.arg1 == 0) {
											BasicContentFragment contentFragment = (BasicContentFragment)currentFragment;
											contentFragment.readGalleryFeed(0);
										}
									
									} else
										((BasicContentFragment)currentFragment).notifyDataSetChanged();
								}
							}
							else if (currentFragment != null && currentFragment instanceof BasicListFragment) {
								// Limits list redraws. With updateEvery 10 and lastUpdateCount 0,
								// arg1 values 11 to 19 qualify; the first, say 11, sets
								// lastUpdateCount to 11, and the next would need more than 21,
								// which is not below 20, so at most one redraw happens per parse.
								if(msg.arg1 > (lastUpdateCount + updateEvery) && msg.arg1 < (updateEvery*2)) {	
									mAdapter.notifyDataSetChanged();
									lastUpdateCount = msg.arg1;
								}
							} 
						}
					}
					
					break;
				}
				// The home feed redraws the home fragment. Any other feed dismisses the spinner,
				// refills the adapter, resets large-screen galleries to page 0 and schedules the
				// drawer auto-close. The forced-refresh flag and the redraw counter are reset in
				// both cases.
				case MESSAGE_PARSE_COMPLETE:
				{
					if (msg.obj != null && msg.obj instanceof Feed) {
						Feed feed = (Feed) msg.obj;
				
						// The home screen redraws itself through update(), in grid and list mode
						// alike. Other feeds go through the shared adapter instead.
						if (feed.getType() == FeedType.HOME){
						
							HomeLauncherFragment homeFragment = (HomeLauncherFragment)fragmentManager.findFragmentByTag("home");
							if (homeFragment != null)
								homeFragment.update(null);
						} else {
							mActivity.dismissSpinner();
							mAdapter.updateDataCache();
							mAdapter.notifyDataSetInvalidated();
						
							if (Const.IS_LARGE_SCREEN && feed.getType() == FeedType.PHOTO_GALLERIES) {
								// Set the current page to zero
								Fragment contentFragment = mActivity.getSupportFragmentManager().findFragmentByTag("content");
								if (contentFragment != null && contentFragment instanceof BasicContentFragment)
									     ((BasicContentFragment) contentFragment).readGalleryFeed(0);
							}
							
							
							mActivity.handleQuickLaunchBar();
						}
					}
					
					mActivity.mForceRefresh = false;
					
					lastUpdateCount = 0;
					break;
				}
				// Nothing new was downloaded: the spinner is dismissed, the drawer close is
				// scheduled and, after a forced refresh, a toast reports it.
				case MESSAGE_FEED_UPTODATE: 
				{
					mActivity.dismissSpinner();
					mActivity.handleQuickLaunchBar();
					
					if (mActivity.mForceRefresh) {
						Toast.makeText(mActivity, "The feed is up to date", Toast.LENGTH_LONG).show();
						mActivity.mForceRefresh = false;
					}
					
					break;
				}
				case MESSAGE_UPDATE_NAVIGATION:

					NavFragment navListFragment = (NavFragment) fragmentManager.findFragmentByTag("nav");
					if (navListFragment != null) {
						navListFragment.notifyDataSetChanged();
					}
					
					break;
				// The upgrade dialog is shown only if none is already registered and the user has
				// not turned the message off.
				case MESSAGE_UPGRADE_PURCHASED:
					DialogFragment upgradePurchasedDialog = (DialogFragment) fragmentManager.findFragmentByTag("upgrade_purchased_dialog");
					if (upgradePurchasedDialog == null)
					{
						SharedPreferences prefs = mActivity.getSharedPreferences("prefs.dat", MODE_PRIVATE);
						boolean showUpgradeMsg = prefs.getBoolean("show_upgrade_msg", true);
						if(showUpgradeMsg){
							AlertDialogFactory upgradePurchasedDlg = AlertDialogFactory.newInstance();
							upgradePurchasedDlg.show(fragmentManager, "upgrade_purchased_dialog");	
						}
					}
					
					break;
					
				// Showing a dialog after state has been saved throws IllegalStateException; that
				// is swallowed and the dialog is skipped.
				case MESSAGE_NO_CONNECTION:

					try{
						AlertDialogFactory newFragment = (AlertDialogFactory) fragmentManager.findFragmentByTag("connection_dialog");
				    	if (newFragment == null){
				    		newFragment = new AlertDialogFactory();
				    	    newFragment.show(fragmentManager, "connection_dialog");
				    	}
					}catch(IllegalStateException e)
					{
						
					}
					break;
					
				case MESSAGE_CONNECTED:

				 // dismissAllowingStateLoss lets the connection dialog close even after
				 // onSaveInstanceState.
				 AlertDialogFactory connectionDlg = (AlertDialogFactory) fragmentManager.findFragmentByTag("connection_dialog");
				 if (connectionDlg != null)
					 connectionDlg.dismissAllowingStateLoss();
				 break;
		    	
				default:
					break;
			}
		}
		
		/**
		 * Redraw counters live in the static handler, so they carry over when the activity is
		 * recreated.
		 */
		int lastUpdateCount = 0;
		int updateEvery = 10;
	}
    
 	
	/**
	 * Schedules the selector drawer to close three seconds later, unless a close is already
	 * queued, so repeated calls do not stack. The delayed task moves to the UI thread, asks the
	 * list fragment through closeMe() whether it may close (true when there is no list fragment)
	 * and closes an open drawer.
	 */
	public void handleQuickLaunchBar() {
		SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selector_drawer);
		if(drawer != null && mDrawerCloser != null) {
			
			BlockingQueue<Runnable> queue = mDrawerCloser.getQueue();
			if(queue == null || queue.size() == 0){
			
				mDrawerCloser.schedule(new Runnable() {
					public void run() {
	
						// call on UI thread so it can update
						runOnUiThread(new Runnable() {
							public void run() {	
								boolean isVisible = true;
								
								Fragment quickLaunchBar = getSupportFragmentManager().findFragmentByTag("list");
								if(quickLaunchBar != null){
									if(quickLaunchBar instanceof HorizontalListFragment) {
										isVisible = ((HorizontalListFragment) quickLaunchBar).closeMe();
									}
									else if( quickLaunchBar instanceof BasicListFragment) {
										isVisible = ((BasicListFragment) quickLaunchBar).closeMe();
									}
								}
								SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selector_drawer);
								// The drawer is looked up again three seconds later without a null
								// check.
								if(drawer.isOpened() && isVisible) {
									drawer.animateClose();
								}
							}						
						});
					}
				},
				3,
				TimeUnit.SECONDS);
			}
		}		
	}
	
	// Show a spinner dialog fragment
	public void showSpinner() {
		// Uses a single spinner instance and shows it only when it is neither showing nor visible.
		// Showing after state has been saved throws IllegalStateException, which is only logged.
		if (mSpinner == null)
			mSpinner = DialogFactory.newInstance();
		if (! mSpinner.isShowing() && ! mSpinner.isVisible()) {
			try {
				mSpinner.show(getSupportFragmentManager(), "spinner_dialog");
			} catch (IllegalStateException e) {
				   Log.d("Exception" , e.getLocalizedMessage());
			}	
		}
	}

	// Dismiss the spinner dialog fragment
	public static void dismissSpinner()
	{
		// Static so code without an activity reference can call it; getDialog() is null until the
		// dialog has been created, and then nothing is dismissed.
		if( mSpinner != null && mSpinner.getDialog() != null) {
			try {
				mSpinner.dismiss();
			} catch (IllegalStateException e) {
				   Log.d("Exception" , e.getLocalizedMessage());
			}	
		}
	}
	
	/**
	 * Dismisses the primary splash if one is registered in the given manager.
	 */
	public static void dismissSplashScreens(FragmentManager fm)
	{
		DialogFactory prime_splash = (DialogFactory) fm.findFragmentByTag("primary_splash_dialog");
		if(prime_splash != null) {
			prime_splash.dismiss();	
		}
	}

	@Override
	public void OnTwitterProfileSelected(int position) {
		// Selecting a profile reloads the tweets only when the content slot holds a
		// TweetsFragment.
		Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("content");
		if( contentFragment != null && contentFragment instanceof TweetsFragment) {
		      ((TweetsFragment)contentFragment).update();
		}
	}
	
	/**
	 * Runs the navigation handler as if the item had been tapped, with mEmulateNavClick set so the
	 * menu stays as it is and the use count is unchanged, then moves the navigation list's
	 * highlight to that item.
	 */
	public void emulateNavClick(int pos) {
		mEmulateNavClick = true;
		
		OnNavItemSelected(pos);
		
		NavFragment navListFragment = (NavFragment) getSupportFragmentManager().findFragmentByTag("nav");
		if (navListFragment != null) {
			navListFragment.setSelection(pos);
			navListFragment.notifyDataSetChanged();
		}
		
		mEmulateNavClick = false;
	}
	
	@Override
	public void OnNavItemSelected(int position) {
		ContentInfo contentInfo = Const.CONTENT_LIST.getContentInfo(position);
		// Taken together the condition is true only for a licensable item while unlicensed; such
		// an item opens the billing dialog instead of navigating. Example: licensable and licensed
		// gives true && (false || false), so navigation goes on.
		if(contentInfo.mIsLicensable && (!contentInfo.mIsLicensable || !Const.IS_LICENSED))
		{
			if (contentInfo.mIsLicensable && !Const.IS_LICENSED)
			{
				AlertDialogFactory upgradePurchasedDlg = AlertDialogFactory.newInstance();
				upgradePurchasedDlg.show(getSupportFragmentManager(), "billing_dialog");
			}
		}
		else if (contentInfo.mType == ContentType.CONTENTTYPE_UTILITY) {
			if (contentInfo.mTag.equals("Contact Us")) {
				Utils.sendEmail(this, "support@sportsapp.example", Utils.getAppName(getApplicationContext()) + " for Android", null);
			}
			
		} else {
			setupHeading(contentInfo.mTag);
			StoreData storeData = new StoreData(this);
			if (Const.IS_LARGE_SCREEN) {
				
				// In multi-feed mode large screens use the list overload, which looks the item up
				// by position in contentOf.
				if((storeData!= null) && (storeData.getFeedValue() == 1) && contentOf != null) {
		    		  largeScreenNavOnClick(position, contentOf);
		    	 }else{
		    		 
		    		 largeScreenNavOnClick(position, contentInfo);
		    	 }
				
			} else{
		    	 smallScreenNavOnClick(position, contentInfo); 
		    	 
		    }
		}
		
		// if this is automatic don't close
		if (! mEmulateNavClick) {
			closeNavMenu();
			Fragment navListFragment = getSupportFragmentManager().findFragmentById(R.id.nav_list_fragment);
			if(navListFragment.getView().getVisibility() == View.VISIBLE){
				navListFragment.getView().setVisibility(View.GONE);
			}
			mUseCount++;
		}
		// The tap is tracked for every path, including blocked and emulated clicks.
		String buttonPress = "buttonPress:" +contentInfo.mTag;
		Const.track(getApplication(), buttonPress);
	}
	
	/**
	 * The multi-feed overload handles only feed and Twitter entries; other types do nothing. Feeds
	 * pass the whole list on, so contentOf and mFeed are set from it.
	 */
	private void largeScreenNavOnClick(int position, ArrayList<ContentInfo> contentInfo) {

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FrameLayout chatContainer = (FrameLayout)findViewById(R.id.chat_container);
							
		if (contentInfo.get(position).mType == ContentType.CONTENTTYPE_FEED) {
			
			if (contentInfo.get(position).mFeed.getType() == FeedType.HOME) {
				loadHomeScreen();
				
			}else{
					loadFeedContent(contentInfo, position);				
			}						
		} else if (contentInfo.get(position).mType == ContentType.CONTENTTYPE_TWITTER) {

			boolean needCommit = false;
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
			Fragment contentFragment = getSupportFragmentManager().findFragmentByTag("content");
			if (contentFragment == null || !(contentFragment instanceof TweetsFragment)){
				showSpinner();
				Fragment tweetsFragment = new TweetsFragment();
				fragmentTransaction.replace(R.id.content_container, tweetsFragment, "content");
				needCommit = true;
			}
			
			Fragment listFragment = getSupportFragmentManager().findFragmentByTag("list");	
			if (listFragment == null || !(listFragment instanceof TwitterProfilesFragment)){
				Fragment profilesFragment = new TwitterProfilesFragment();
				fragmentTransaction.replace(R.id.list_container, profilesFragment, "list");
				needCommit = true;
			}
			
			if (needCommit)
				fragmentTransaction.commitAllowingStateLoss();
			
			SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selector_drawer);
			if (drawer != null)
				drawer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closes the navigation list by clicking the home button, whose listener toggles it; this
	 * happens only when the nav fragment is visible and its view is out.
	 */
	protected void closeNavMenu() {
		mMenuOut = isNavListOut();
		NavFragment nav = (NavFragment) getSupportFragmentManager().findFragmentByTag("nav");
		if (nav != null && nav.isVisible() && mMenuOut) {
			LinearLayout homeButton = (LinearLayout) findViewById(R.id.home_button);
			if(homeButton != null) {
				homeButton.performClick();
			}
		}
	}

	/**
	 * An error in the spinner opens the error dialog. Closing the error dialog finishes
	 * small-screen activities. Closing the splash shows a saved contest, or starts
	 * CheckContestTask when only the RSS URL is configured.
	 */
	@Override
	public void onDismiss(String tag, boolean isError) {
		
			if (tag != null) {		
				if(isError && tag.equals("spinner_dialog")) {
					DialogFactory newFragment = DialogFactory.newInstance();
					newFragment.show(getSupportFragmentManager(), "error_dialog");
				}
				else if(tag.equals("error_dialog")) {
					
					if(! Const.IS_LARGE_SCREEN) {
						finish();
					}
				}
				else if(tag.equals("primary_splash_dialog")) {
					SharedPreferences prefs = MainFragmentActivity.this.getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
					String contestRssUrl = prefs.getString("prefs_key_contest_url", null);
					if(contestRssUrl != null) {
						showContestPopup();
					} else if ( Const.URL_CONTEST_RSS != null) {
						new CheckContestTask(this).execute();
					}
				}
			}
		}
	
	@Override
	public void OnItemSelected(final int pos) {
		// On small screens the list row is turned into a page, the article fragment added with a
		// back-stack entry. For example, with LIST_HALF_SIZE h, row h - 1 stays h - 1 and row h +
		// 2 becomes page h + 1. On large screens an open drawer is closed first and the item is
		// selected once it has closed.
		mUseCount++;
		
		if(! Const.IS_LARGE_SCREEN) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			
			int position = pos;
			if(position >= Const.LIST_HALF_SIZE) {
				position = position-1;
			}

			Bundle args = new Bundle();
			args.putInt("selected", position);
			// Photo-gallery feeds pass isPhotoGallery, unlike loadFeedContent, which passes
			// forceRefresh.
			if (mFeed.getType() == FeedType.PHOTO_GALLERIES)
				args.putBoolean("isPhotoGallery", true);
			
			BasicContentFragment fragment = new BasicContentFragment();
			fragment.setArguments(args);
			
			fragmentTransaction.replace(R.id.content_container, fragment, "content");
			fragmentTransaction.addToBackStack(null);
			fragmentTransaction.commitAllowingStateLoss();	
		}else{		
			SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.selector_drawer);
			if( drawer.isOpened()) {
				drawer.animateClose();
				// This listener stays on the drawer after use; init()'s quick-launch button
				// replaces it with an empty one.
				drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
				       
					public void onDrawerClosed() {
	            		
	            		setSelectedItem(pos);
				    }
				});
			} else {
				setSelectedItem(pos);
			}
		}
		showInterstitialAd();
	}
	
	/**
	 * Galleries load the chosen gallery through readGalleryFeed; other feeds move to the page,
	 * calling setCurrentPage(pos, false) in portrait and setCurrentPage(pos) in landscape.
	 */
	protected void setSelectedItem(int pos) {

		BasicContentFragment fragment = (BasicContentFragment) getSupportFragmentManager().findFragmentByTag("content");
		if( fragment != null && (mFeed.getType() == FeedType.PHOTO_GALLERIES
			|| mFeed.getType() == FeedType.PHOTO_GALLERY))
			     fragment.readGalleryFeed(pos);
			     
		else if(fragment != null) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
					     fragment.setCurrentPage(pos, false);
			else {
				Log.d("themes","setCurrentPage");
				fragment.setCurrentPage(pos);
			}
		}
	}
	
	/**
	 * Replaces the home fragment with either the game-time web view, also moving the navigation
	 * highlight to game time when it exists, or the article at the given position. It then hides
	 * the navigation list and refreshes the current feed.
	 */
	public void OnHomeItemSelected(int position, boolean isGameTime) {

		Log.i("TEST", "OnHeadlinesItemSelected - position: " + position);
		
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		
		BasicContentFragment contentFragment;
		Fragment navListFragment;
		
		Fragment homeFragment = getSupportFragmentManager().findFragmentByTag("home");
		if (homeFragment != null)
			fragmentTransaction.remove(homeFragment);
		
		if (isGameTime) {
			Fragment webViewFragment = new WebViewFragment();
	    	Bundle args = new Bundle();
	    	args.putString("url", Const.URL_GAMETIME);
	    	webViewFragment.setArguments(args);
	    
	    	fragmentTransaction.replace(R.id.content_container, webViewFragment, "content");
	    	navListFragment = (NavFragment) getSupportFragmentManager().findFragmentByTag("nav");
			if (navListFragment != null) {
				int pos = Const.CONTENT_LIST.getGameTimeIndex();
				if (pos >= 0)
					((NavFragment) navListFragment).setSelection(pos);
			}
		} else {
			Bundle args = new Bundle();
			args.putInt("selected", position);
			contentFragment = new BasicContentFragment();
			contentFragment.setArguments(args);
			fragmentTransaction.addToBackStack(null).replace(R.id.content_container, contentFragment, "content");
		}
		
		fragmentTransaction.addToBackStack(null);
		fragmentTransaction.commitAllowingStateLoss();
		
		navListFragment = getSupportFragmentManager().findFragmentById(R.id.nav_list_fragment);
		if(navListFragment.getView().getVisibility() == View.VISIBLE){
			navListFragment.getView().setVisibility(View.GONE);
		}
		refresh(); 
	}
	
	public BasicListAdapter getAdapter() {
		return mAdapter;
	}
	
	/**
	 * May be null before onCreate has run.
	 */
	public static String getStorageDir() {
		return mStorageDir;
	}

	/**
	 * Downloads one feed in the background. A feed already downloading is left alone, and no
	 * message is sent for it. Otherwise the status is set to downloading, and in onPostExecute a
	 * newer modification time is stored and the feed handed to FeedManager for parsing; otherwise
	 * the earlier status is restored and MESSAGE_FEED_UPTODATE is posted.
	 */
	public static class RefreshTask extends AsyncTask<Void, Integer, Long> {

		protected FragmentActivity mActivity;
		protected Handler mHandler;
		protected long mLastModified;
		protected long mModified;
		
		Feed mFeed;
		
		FeedStatus mPrevStatus;
		
		public RefreshTask(FragmentActivity activity, Handler handler, Feed feed, long lastModified) {
			initialize(activity, handler, feed, lastModified);
		}
		
		public void initialize(FragmentActivity activity, Handler handler,  Feed feed, long lastModified) {
			mActivity = activity;
			mHandler = handler;
			mFeed = feed; 
			mLastModified = lastModified;
		}
		
		public Feed getFeed() {
			return mFeed;
		}
		
		@Override
		protected Long doInBackground(Void... params) {
			
			FeedStatus status = mFeed.getFeedStatus();
			
			// Checked again here because refresh() can start two tasks for the same feed before
			// either one marks it.
			if(status != FeedStatus.FEED_STATUS_NODATA_DOWNLOADING 
			   && status != FeedStatus.FEED_STATUS_PARSED_DOWNLOADING){
				
				mPrevStatus = mFeed.getFeedStatus();
				// Marking the feed before the download makes refresh() skip starting another task
				// for it.
				mFeed.setFeedStatus(FeedStatus.FEED_STATUS_NODATA_DOWNLOADING);
				
				mModified = Utils.refreshFeed(mActivity, mFeed.getUrl(), mFeed.getFilePath(), mLastModified);
			}
			
			return null;
		}

		protected void onProgressUpdate(Integer... progress) {
		}

		protected void onPostExecute(Long result) {

			// mModified stays 0 when nothing was downloaded. With lastModified 0 from a forced
			// refresh, any positive server time, say 1000, counts as newer and leads to a parse.
			if (mModified > mLastModified) {
				SharedPreferences prefs = mActivity.getSharedPreferences("prefs.dat", MODE_PRIVATE); 
				mFeed.setLastModified(prefs, mModified);								
				FeedManager.parseFeed(mActivity, mHandler, mFeed);
			} else {
				// restore the status from before the download
				if (mPrevStatus != null) {
					mFeed.setFeedStatus(mPrevStatus);
					
					Message message = Message.obtain(mHandler, Const.Msg.MESSAGE_FEED_UPTODATE.ordinal(), 0, 0, mFeed);
					mHandler.sendMessage(message);
				}
			}
		}
	}

	/**
	 * Reports no connection only when neither the active nor the mobile network is connected. The
	 * result goes through the static handler.
	 */
	public static class ConnectionChangeReceiver extends BroadcastReceiver {
		
		/**
		 * The message is posted to the static handler, so the dialog work runs on the handler's
		 * thread.
		 */
		@Override
	    public void onReceive(Context context, Intent intent) 
	    { 
			
			ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			
			Message msg;
			
			// No connection is reported only when both networks are absent or down; for example,
			// Wi-Fi off with mobile data connected counts as connected.
			if ((activeNetInfo == null || !activeNetInfo.isConnected()) && (mobNetInfo == null || !mobNetInfo.isConnected())) {
				msg = Message.obtain(mHandler, Const.Msg.MESSAGE_NO_CONNECTION.ordinal());
			} else
				msg = Message.obtain(mHandler, Const.Msg.MESSAGE_CONNECTED.ordinal());
			
			mHandler.sendMessage(msg);
	    }
	}
}
