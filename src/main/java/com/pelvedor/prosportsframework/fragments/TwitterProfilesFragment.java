/*
 * Shows one row per configured Twitter screen name, each with profile picture, name, bio and a
 * checkbox that turns that profile on or off. A background ProfileFetcher downloads the profiles
 * in the order of Const.TWITTER_PROFILES and passes each result to the UI thread, which appends it
 * to the static mProfiles list and refreshes the adapter. The adapter builds rows from mProfiles
 * by position. It reads and writes the activity's preferences under the screen name at that
 * position, then tells the container activity through OnTwitterProfileSelectedListener. mProfiles
 * is static, so it outlives the fragment, and a filled list is not fetched again on later
 * attaches.
 */
package com.pelvedor.prosportsframework.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.Utils;
import com.pelvedor.prosportsframework.view.HorizontalListView;
import com.pelvedor.prosportsframework.view.ProgressWebView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays a list of available twitter profiles and allows the user to select
 * which profile items they want to see.
 */
public class TwitterProfilesFragment extends Fragment {
    /**
     * Set in onAttach from the host activity and called by each row's checkbox listener; a host
     * that does not implement the interface fails in onAttach.
     */
    OnTwitterProfileSelectedListener mListener;
    Handler       mHandler;
    Intent        mIntent;
    protected TwitterProfilesListAdapter mAdapter;
    boolean       mIsFlinging;
    /**
     * One flag per configured profile, indexed like Const.TWITTER_PROFILES, and set by the
     * checkbox listener together with the saved preference.
     */
    static boolean[] profileEnabled = new boolean[Const.TWITTER_PROFILES.length];
    
    /**
     * Shared by all instances and kept across fragment recreation; index i holds the data for
     * Const.TWITTER_PROFILES[i] because rows are only appended in fetch order.
     */
    static ArrayList<TweetsFragment.TweetDataCache> mProfiles = new ArrayList<TweetsFragment.TweetDataCache>();

	// Container Activity must implement this interface
	public interface OnTwitterProfileSelectedListener {
		/**
		 * Called after a row's checkbox changes, with that row's position, once the new state has
		 * been committed to preferences.
		 */
		public void OnTwitterProfileSelected(int position);
	}

	/**
	 * Runs on a worker thread, where the blocking network and bitmap work happens; mProfiles and
	 * the adapter are touched only inside runOnUiThread.
	 */
	class ProfileFetcher implements Runnable {
	    Activity mActivity;
	    
	    public ProfileFetcher(Activity thisActivity) {
	        mActivity = thisActivity;
	        
	    }
	    public void run() {
	    	for(int i=0;i<Const.TWITTER_PROFILES.length; i++) {
			    // Profiles are fetched one after another, with the screen name lowercased for the
			    // query; a null result counts as a failed fetch and leaves the row with defaults.
			    JSONObject profile = Utils.getJSONFromUrl("http://aps2.feeds.example/twitter/user_profile.php?screen_name=" + Const.TWITTER_PROFILES[i].toLowerCase());
			    final TweetsFragment.TweetDataCache profileData = new TweetsFragment.TweetDataCache();
			    // A profile that could not be fetched keeps its row, under its own name.
			    profileData.mProfileName = Const.TWITTER_PROFILES[i];
			    // Copied to a final local so the posted runnable can compare it with the list
			    // size.
			    final int index = i;
			    if( (profile != null )) {
			        // A missing key throws at that field, so fields read before it keep their
			        // values and later ones stay unset; for example, if "description" is absent,
			        // the name and image are set but the description and author name stay unset.
			        try {
			            profileData.mProfileName  = profile.getString("screen_name");
	                    profileData.mProfileImage = Utils.getImageBitmap(profile.getString("profile_image_url_https"));
	                    profileData.mProfileDescription = profile.getString("description");
	                    profileData.mAuthorName = profile.getString("name");
			        }
			        catch(JSONException jsonException) {
			            jsonException.printStackTrace();
			        }
	            }

        			// Each profile is posted on its own, so rows appear one at a time as their
        			// downloads finish.
        			mActivity.runOnUiThread(new Runnable() {
        			    public void run() {
        			        // Row i is profile i, whose preference it reads and writes. A second
        			        // fetcher, started before this one's rows arrived, adds none twice.
        			        if (mProfiles.size() == index) {
	                        mProfiles.add(profileData);
        			        }
		                    // The fetcher starts in onAttach, which runs before onCreate creates
		                    // the adapter, so the adapter can still be null when the first results
		                    // arrive.
		                    if (mAdapter != null) {
		                        mAdapter.notifyDataSetChanged();
		                    }
        			    }
        			});
	  	    	
	    	}
	        
	    }
	}

    @Override
    public void onCreate( Bundle bundle ) {
        super.onCreate( bundle );
        initHandler();
        // getCount reads the static mProfiles, so a new adapter on a recreated fragment shows rows
        // that were already fetched.
        if (mAdapter == null) {
            mAdapter = new TwitterProfilesListAdapter( getActivity() );
        }
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mListener = (OnTwitterProfileSelectedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnItemSelectedListener");
		}

		// A fetch starts only while no row has arrived. A second fetch that starts before any row
		// arrives is kept from adding duplicate rows by the size check in the posted runnable.
		if (mProfiles.size() == 0) {
	        // download latest profile picture and description
            Thread thread = new Thread(new ProfileFetcher(getActivity()));
            thread.start();            
		}
     }
    
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceData ) {
    	View v;
        // Large screens use a HorizontalListView, where selecting an item toggles its checkbox;
        // other screens use a ListView whose rows toggle on click through the adapter's own
        // listener.
        if (Const.IS_LARGE_SCREEN) { 
        	v = inflater.inflate(R.layout.twitter_profile_selector, container, false);
        	HorizontalListView selector = (HorizontalListView) v.findViewById(R.id.selector);
        	selector.setAdapter(mAdapter);        	
        	selector.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			    public void onItemSelected(AdapterView<?> av, View v, int position, long id) {
			        CheckBox toggle = (CheckBox)v.findViewById(R.id.show_toggle); 
	                // Toggling fires the change listener set in getView, so selection saves the
	                // preference and notifies the activity just as a tap does.
	                toggle.setChecked(!toggle.isChecked());
			    }
			    public void onNothingSelected(AdapterView<?> av) {
			        
			    }
           	}); 
        }
        else {
        	v = inflater.inflate(R.layout.list_with_header, container, false);
	        final ListView listView = (ListView)v.findViewById( android.R.id.list );
	        listView.setAdapter( mAdapter );
        }
        return v;

    }
    
    @Override
    public void onResume() {
        super.onResume();
        ((MainFragmentActivity)getActivity()).setupMenuBar(null);
    }

    void initHandler() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Only the web view error message is handled; every other message is ignored.
                switch(Const.Msg.int2Enum(msg.what)) {
                    case MESSAGE_WEBVIEW_RECEIVED_ERROR: {
                        // The sender must put the target row's view id in arg1. R.id.selector
                        // exists only in the large-screen layout, and getView() must be non-null
                        // when the message arrives.
                        HorizontalListView selector = (HorizontalListView) getView().findViewById(R.id.selector);
                        View v = selector.findViewById(msg.arg1);
                        if (v != null) {
                            ProgressWebView webView = (ProgressWebView)v.findViewById(R.id.photo);
                            TextView titleView = (TextView)v.findViewById(R.id.title);
                            if (webView != null) {
                                final String errorHtml =
                                        "<html><body style=\"color:#dddddd;text-align:center;vertical-align:middle;margin:0;padding:0;background-color:#222222;\">" +
                                        "<img style=\"background-color:#222222;\" src=\"#URL#\" />" +
                                        "<p>There was an error loading this content.  Please check your connection and try again.</body></html>";
                                // Replaces the row's content with a fixed error page and hides its
                                // title so the error stands alone.
                                webView.loadData(errorHtml, "text/html", "utf-8");
                            }
                            if (titleView != null) {
                                titleView.setVisibility(View.INVISIBLE);
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Null until onCreate has run initHandler.
     */
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    public boolean isFlinging() {
        return mIsFlinging;
    }

   /**
    * The count is the number of profiles fetched so far, not the number configured, so rows appear
    * as data arrives.
    */
   class TwitterProfilesListAdapter extends BaseAdapter implements Filterable {
        private LayoutInflater mInflater;
        Activity mActivity;
        
        public TwitterProfilesListAdapter( Activity activity ) {
            mInflater = LayoutInflater.from(activity);
            mActivity = activity;
        }

        public View getView( final int position, View convertView, ViewGroup parent ) {
            
            // A new row is inflated on every call, so the listeners set below belong only to this
            // row and its position.
            View v = mInflater.inflate(R.layout.twitter_profile, null); 
            
            ImageView twitterPic = (ImageView) v.findViewById(R.id.twitter_profile_image);
            
            TextView authorName = (TextView) v.findViewById(R.id.twitter_author_name);
           
            TextView profileName = (TextView) v.findViewById(R.id.twitter_profile_name);
            
            TextView bio = (TextView) v.findViewById(R.id.twitter_bio);

            if (mProfiles.size() > position) {
                bio.setText(mProfiles.get(position).mProfileDescription);
                twitterPic.setImageBitmap(mProfiles.get(position).mProfileImage);
                profileName.setText(mProfiles.get(position).mProfileName);
                authorName.setText(mProfiles.get(position).mAuthorName);
            }
            
            // Uses the host activity's own preferences. The key is the configured screen name, not
            // the fetched one, so it stays stable even when a fetch fails. The default of true
            // means every profile starts enabled.
            final SharedPreferences prefs = getActivity().getPreferences(MainFragmentActivity.MODE_PRIVATE);
            final String key = Const.TWITTER_PROFILES[position];
            boolean isEnabled = prefs.getBoolean(key, true);
            
            final CheckBox checkBox = (CheckBox)v.findViewById(R.id.show_toggle); 
            // The state is set before the listener is attached, so filling the row does not write
            // preferences or notify the activity.
            checkBox.setChecked(isEnabled);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    profileEnabled[position] = isChecked;
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putBoolean(Const.TWITTER_PROFILES[position], isChecked);
                    // commit writes synchronously before the activity is notified, so the activity
                    // sees the new value when it reads preferences.
                    prefsEditor.commit();
                    mListener.OnTwitterProfileSelected(position);
                }
            });
            
            v.setOnClickListener(new View.OnClickListener() { 
                  @Override
                  public void onClick(View v) {
                       checkBox.setChecked(!checkBox.isChecked());
                  }
             });
            return v;
        }

        public int getCount() {
            return mProfiles.size();
        }

        public Object getItem( int arg0 ) {
            return null;
        }

        public long getItemId( int arg0 ) {
            return 0;
        }

        public Filter getFilter() {
            return null;
        }
    }
}
