/*
 * A single DialogFragment subclass acts as every dialog in the app, and the tag it is shown with
 * chooses the kind. onCreate picks a window style per tag. onCreateDialog builds an AlertDialog
 * for the error tag only, and onCreateView inflates and wires the layout for the other known tags:
 * spinner, share, Twitter authorization, settings, splash, contest, help, photo and ad. Per-dialog
 * data such as url, title, guid, wss, uri and index comes in the arguments bundle. Twitter sharing
 * uses two AsyncTasks and a BroadcastReceiver: one task fills the post editor, the login task gets
 * an authorization URI and shows a nested authorization dialog, and the receiver posts the pending
 * tweet when the auth-complete broadcast arrives. onDismiss tells the host activity's listener,
 * chains the help dialogs, and then removes the retained fragment with commitAllowingStateLoss.
 */
package com.pelvedor.prosportsframework.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ShareCompat;
import android.text.Editable;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvedor.prosportsframework.R;
import com.pelvedor.prosportsframework.activity.MainFragmentActivity;
import com.pelvedor.prosportsframework.utils.BookMark;
import com.pelvedor.prosportsframework.utils.BookMarkIndex;
import com.pelvedor.prosportsframework.utils.Const;
import com.pelvedor.prosportsframework.utils.DataCache;
import com.pelvedor.prosportsframework.utils.FacebookMgr;
import com.pelvedor.prosportsframework.utils.NotificationUtils;
import com.pelvedor.prosportsframework.utils.StoreData;
import com.pelvedor.prosportsframework.utils.TwitterMgr;
import com.pelvedor.prosportsframework.utils.Utils;
import com.pelvedor.prosportsframework.view.ViewBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.json.JSONObject;

/**
 * Instances are retained across configuration changes, and the tag passed to show is the only
 * switch between dialog kinds. Adding a kind therefore means adding matching branches in onCreate,
 * onCreateView and, if it leads to another dialog, onDismiss.
 */
public class DialogFactory extends DialogFragment {
    MediaScannerConnection mMediaScanner;
    /**
     * Copy of the fragment tag taken in onCreate and read only by the style selection there; the
     * other methods call getTag again.
     */
    String mTag;
    /**
     * Built in onCreate only when an arguments bundle exists. The settings branch creates it on
     * demand because it is null for dialogs shown without arguments.
     */
    FacebookMgr mFacebookMgr;
    /**
     * Position of the shared item in the activity's data list, read from the index argument.
     * getInt yields 0 when the key is absent. The auth-complete receiver uses it to find the link
     * it tracks.
     */
    int mIndex;
    ScheduledThreadPoolExecutor mTimer;

    /**
     * Implemented by a host activity that wants to know when any of these dialogs closes. The tag
     * says which dialog closed, and every call in this class passes suppress as false.
     */
    public interface OnDismissListener {
        void onDismiss(String tag, boolean suppress);
    }
    /**
     * Set in onAttach only when the activity implements the interface, otherwise it stays null, so
     * each call site checks it first.
     */
    public OnDismissListener mOnDismissListener;

    /**
     * Retained instance with no arguments, used for the chained help dialogs. Because getArguments
     * is then null, onCreate skips the index read and the Facebook and Twitter setup.
     */
    public static DialogFactory newInstance() {
        DialogFactory f = new DialogFactory();
        f.setRetainInstance(true);
        return f;
    }

    /**
     * Same as the no-argument factory but with an arguments bundle. Any bundle makes onCreate read
     * index, apply the sliding style and prepare the Facebook and Twitter managers.
     */
    public static DialogFactory newInstance(Bundle data) {
        DialogFactory f = DialogFactory.newInstance();
        f.setArguments(data);
        return f;
    }

    // This is for authorizing twitter app.
    static DialogFactory newInstance (Uri uri) {
        // Does not call setRetainInstance itself, but onCreate sets retention for every instance.
        // The URI is stored as a string under uri and read back by the authorize_twitter_dialog
        // branch of onCreateView.
        DialogFactory f = new DialogFactory();
        Bundle args = new Bundle();
        args.putString("uri", uri.toString());
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Repeated here so that instances from the Uri factory are retained too; onDestroyView
        // checks this flag to detach the dismiss listener on teardown.
        setRetainInstance(true);

        Bundle args = getArguments();
        mTag = getTag();
        // Any non-null bundle enters this block, even one without index, so the authorization
        // dialog from the Uri factory also gets the Twitter context and handler.
        if (args != null) {
            // Index of the item being shared.
            mIndex = getArguments().getInt("index");

            // Default style for argument-carrying dialogs. The tag checks below run afterwards,
            // and a matching tag replaces it because the last setStyle before the dialog is built
            // wins.
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SlidingDialog);

            mFacebookMgr = new FacebookMgr(getActivity());
            // TwitterMgr is used through static calls, so the context and handler set here are the
            // ones seen by the nested login task and receiver.
            TwitterMgr.setContext(getActivity());
            TwitterMgr.setHandler(getHandler());
        }

        // Tags not listed keep the style chosen above, or the DialogFragment default when there
        // were no arguments. The error tag is one of these.
        if (mTag != null && mTag.equals("spinner_dialog")) {   // Spinner dialog
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar);
        } else if (mTag != null && (mTag.equals("primary_splash_dialog")
            || mTag.equals("secondary_splash_dialog") )) {
            setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme_Black_NoTitleBar);
        } else if (mTag != null && (mTag.equals("settings_dialog")
            || mTag.equals("contest_dialog") )) {
            setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Dialog);
        } else if (mTag != null && mTag.equals("welcome_dialog")) {   // Welcome dialog
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LeftUpPointing_Dialog);
        } else if (mTag != null && (mTag.equals("swipe_help_dialog") || mTag.equals("share_dialog")
            || mTag.equals("rotate_help_dialog") || mTag.equals("bookmark_help_dialog") )) {   // Help and share dialogs
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoPoint_Dialog);
        } else if (mTag != null && mTag.equals("nav_help_dialog")) {   // Nav help dialog
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.LeftPointing_Dialog);
        } else if (mTag != null && mTag.equals("quicklaunch_help_dialog")) {   // Quick launch help dialog
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.RightUpPointing_Dialog);
        } else if (mTag != null && (mTag.equals("photo_dialog") || mTag.equals("ad_dialog")) ) {   // Photo and ad dialogs
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FadeInDialog);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails quietly for activities that do not implement the interface, which
            // leaves the listener null.
            mOnDismissListener = (OnDismissListener)activity;
        } catch(ClassCastException e) {
            // Do nothing
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String tag = getTag();
        // Only the error tag gets an AlertDialog. onCreateView has no branch for it and returns
        // null, so the AlertDialog's own message and button make up the content.
        if (tag != null && tag.equals("error_dialog")) {
            return new AlertDialog.Builder(getActivity())
            .setMessage("There was an error loading this content.  Please check your connection and try again.")
            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The listener is told before dismiss. The dismiss then reaches onDismiss,
                    // which reports the same tag to the listener again.
                    if (mOnDismissListener != null)
                        mOnDismissListener.onDismiss(getTag(), false);
                    dismiss();
                }
            })
            .create();            
        }

        // A plain Dialog for every other tag; its content is the view returned by onCreateView.
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stays null for a null tag or a tag with no branch, and null is then returned, leaving
        // the dialog's own content.
        View v = null;
        String tag = getTag();
        if (tag != null) {
            if (tag.equals("spinner_dialog")) {
                v = inflater.inflate(R.layout.spinner, container, false);
            } else if (tag.equals("share_dialog")) {
                // Share sheet: each button shares the url argument through a different channel,
                // and the dialog is placed under the activity's share button.
                v = inflater.inflate(R.layout.share_dlg, container, false);

                // These reads assume a share dialog always carries arguments. wss and guid may be
                // null, which the bookmark logic below handles.
                Bundle args = getArguments();
                final String url = args.getString("url");
                final String title = args.getString("title");
                final String description = args.getString("description");
                final String guid = args.getString("guid");
                final String wss = args.getString("wss");

                ImageButton fb = (ImageButton)v.findViewById(R.id.facebook_button);
                fb.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Posting and share tracking happen together and the dialog stays open
                        // afterwards.
                        mFacebookMgr.post(url, title, description);
                        Const.trackShare(getActivity().getApplication(), url, "facebook");
                    }
                });

                ImageButton email = (ImageButton)v.findViewById(R.id.email_button);
                email.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String subject = title;
                        // The description is turned from HTML into plain text, followed by a blank
                        // line and the link. For example, description <b>Win</b> and url u give a
                        // body of Win, two newlines, then u.
                        String body = Html.fromHtml(description) + "\n\n" + url;

                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                        // The chooser lets the user pick any app that accepts ACTION_SEND.
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                        Const.trackShare(getActivity().getApplication(), url, "email");

                    }                
                });

                ImageButton twitter = (ImageButton)v.findViewById(R.id.twitter_button);
                twitter.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A new task on each click, because an AsyncTask can run only once. It
                        // shortens the url in the background, then reveals the post editor found
                        // through this button's parent.
                        TwitterPostTemplateCreator postCreatorTask = new TwitterPostTemplateCreator();
                        postCreatorTask.execute(url, v.getParent());
                    }                
                });

                Button postButton = (Button)v.findViewById(R.id.twitter_post_button);
                postButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The editor is looked up through the post button's parent, so both views
                        // must share the same parent group in the layout.
                        View parent = (View)v.getParent();
                        EditText postEditor = (EditText)parent.findViewById(R.id.twitter_post_editor);
                        // The tweet stays null if the editor or its text is missing.
                        String tweet = null;
                        if (postEditor != null) {
                            Editable editable = postEditor.getText();
                            if (editable != null) {
                                tweet = editable.toString();
                            }
                        }

                        // Check if Twitter is authorized and login to Twitter if it is not.
                        boolean authorized = TwitterMgr.isAuthorized(getActivity());
                        // When not authorized, the text goes to the login task. The auth-complete
                        // receiver posts it after authorization, and the share dialog is then
                        // closed through the activity handler instead of here.
                        if (authorized == false) {
                            TwitterLoginTask loginTask = new TwitterLoginTask(getActivity(), tweet);
                            loginTask.execute();
                        } else {
                            // Called before post, as on the receiver path, and the dialog closes
                            // only on this authorized path.
                            TwitterMgr.setTokenWithSecret();
                            TwitterMgr.post(tweet);
                            Const.trackShare(getActivity().getApplication(), url, "twitter");

                            dismiss();
                        }
                    }                
                });


                ImageButton bookmark = (ImageButton)v.findViewById(R.id.bookmark_button);
                // The bookmark button is hidden when the bookmark flag is off, when BookMarkIndex
                // reports 8, or when the item has neither wss nor guid.
                if (Const.PHILLY_BOOKMARK == false) {
                    bookmark.setVisibility(View.GONE);
                } else {

                    int n = BookMarkIndex.getIndex();
                    if (n == 8)
                       bookmark.setVisibility(View.GONE);
                    else {
                    if (wss == null && guid == null) {
                               bookmark.setVisibility(View.GONE);
                    } else {
                        bookmark.setVisibility(View.VISIBLE);
                        boolean checked = false;

                        // Looks through the stored bookmarks for this item. A match shows the
                        // checked icon and disables the button, so one item cannot be bookmarked
                        // twice from here.
                        StoreData savePref = new StoreData(getActivity());
                        ArrayList<BookMark> savedList = null;
                        int size = 0;
                        // size stays 0 when nothing is stored, so the loop does not run and the
                        // unchecked branch follows.
                        if(savePref.getData() != null){
                            savedList = savePref.getData();
                            size = savedList.size();
                        }               


                        // Both fields are compared without regard to case. For example, an item
                        // with wss null and guid G1 matches a saved entry whose wss is empty and
                        // whose guid is g1.
                        for (int i = 0; i < size;i++){
                            // A missing wss or guid is saved as "", so it is matched as "".
                            if((wss == null ? "" : wss).equalsIgnoreCase(savedList.get(i).getWSS())
                                    && (guid == null ? "" : guid).equalsIgnoreCase(savedList.get(i).getGuid())) {
                                bookmark.setBackgroundResource(R.drawable.bookmark_checked);
                                bookmark.setEnabled(false);
                                bookmark.invalidate();
                                checked = true;
                                break;
                            }

                        }
                        // No match was found, so the plain icon is shown and a click saves the
                        // item.
                        if (checked == false) {
                            bookmark.setBackgroundResource(R.drawable.bookmark);
                            bookmark.invalidate();
                            bookmark.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The dialog is dismissed first. The list is then re-read from
                                    // storage so that entries saved elsewhere are kept.
                                    dismiss();
                                    StoreData savePref = new StoreData(getActivity());
                                    if(savePref.getData() != null){
                                        // bkmarkList is static and shared by all instances. When
                                        // storage returns null, its current contents are used as
                                        // the base for the new entry.
                                        bkmarkList = savePref.getData();
                                    }
                                    // The whole list is written back with the new entry, which
                                    // holds the raw wss and guid values and the title.
                                    bkmarkList.add(new BookMark(wss,guid, title));
                                    savePref.saveData(bkmarkList);
                                    // Read back after saving so the count below reflects what was
                                    // actually stored.
                                    ArrayList<BookMark> savedArry = savePref.getData();


                                    Toast.makeText(getActivity(), "Bookmarked", Toast.LENGTH_LONG).show();
                                    Intent intent = new Intent();
                                    // Any receiver registered for this action hears that a
                                    // bookmark was added.
                                    intent.setAction("com.pelvedor.BOOKMARK_INTENT");
                                    getActivity().sendBroadcast(intent);

                                    StoreData bkmark = new StoreData(getActivity()); 
                                    // Count after saving. For example, the first bookmark gives 1
                                    // and the second gives 2, and both are below 3.
                                    int n = savedArry.size();
                                    if (n < 3 ){  // Only a few bookmarks yet: show the nav list.
                                        bkmark.saveBookMark(1);
                                        bkmark.saveBookMarkChild(1);
                                        // Assumes the host layout contains the nav list fragment
                                        // and that it has a view, because getView is used without
                                        // a check.
                                        Fragment nav = getActivity().getSupportFragmentManager().findFragmentById(R.id.nav_list_fragment);
                                        nav.getView().setVisibility(View.VISIBLE);
                                        nav.getView().bringToFront();
                                        nav.getView().invalidate();

                                    }
                                }
                            });
                        }
                     }
                    }
                }

                ImageButton googleplus = (ImageButton)v.findViewById(R.id.google_plus_button);
                // Google Plus sharing is offered only in the Google Play build, and other markets
                // hide the button.
                if (Const.MARKET == Const.Market.GOOGLE_PLAY) {
                    googleplus.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            try {
                                // setPackage limits the share to the Google Plus app. When that
                                // app is absent, startActivity throws ActivityNotFoundException
                                // and the catch shows the install prompt.
                                Intent shareIntent = ShareCompat.IntentBuilder.from(getActivity())
                                        .setType("text/plain")
                                        .setText(url)
                                        .getIntent()
                                        .setPackage("com.google.android.apps.plus");
                                startActivity(shareIntent);
                            } catch (ActivityNotFoundException e) { // Install Google Plus if not installed.
                            AlertDialogFactory installDlg = new AlertDialogFactory();
                            installDlg.show(getFragmentManager(), "install_google_plus");
                        }
                    }                
                        });
                    } else {
                        googleplus.setVisibility(View.GONE);
                }

                ImageButton sms = (ImageButton)v.findViewById(R.id.sms_button);
                // The SMS button is wired only on devices that report telephony; it is hidden
                // elsewhere.
                if (getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    sms.setOnClickListener(new View.OnClickListener() {
                        public void onClick (View v) {
                            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                            // An sms: URI with no number leaves the recipient blank, and the
                            // sms_body extra fills in the message with the link.
                            smsIntent.setData(Uri.parse("sms:"));
                            smsIntent.putExtra("sms_body", "Saw this on news.example: " + url);
                            startActivity(smsIntent);
                        }
                    });
                } else {
                    sms.setVisibility(View.GONE);
                }

                Activity activity = getActivity();
                // Positions the sheet below the activity's share button when that button exists;
                // otherwise the window keeps its default placement.
                int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
                ImageButton share = (ImageButton)activity.findViewById(R.id.share_button);
                int[] leftTop = new int[2];
                Rect r = new Rect();
                // The dialog exists here because DialogFragment creates it in onCreateDialog
                // before it inflates the view.
                Dialog dialog = getDialog();
                if (share != null) {
                    share.getLocationOnScreen(leftTop);            
                    share.getLocalVisibleRect(r);
                    WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
                    WMLP.gravity = Gravity.RIGHT | Gravity.TOP;
                    // With right/top gravity, x is measured from the right screen edge. For
                    // example, width 800, button left 700 and getPixels of the visible right edge
                    // returning 60 give x = 40.
                    int x = screenWidth - leftTop[0] - Utils.getPixels(activity, r.right);
                    WMLP.x = x;
                    // The top sits halfway down the button plus a gap of 5 passed through
                    // getPixels. For example, top 50, visible bottom 48 and a gap of 8 px give y =
                    // 82.
                    int y = leftTop[1] + r.bottom/2 + Utils.getPixels(activity, 5);
                    WMLP.y = y;
                    dialog.getWindow().setAttributes(WMLP);
                }

                // Turns dimming off so the screen behind stays fully visible, as the welcome and
                // help dialogs below also do.
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else if (tag.equals("authorize_twitter_dialog")) { // Authorize twitter dialog
                // Shows Twitter's authorization page from the uri argument set by the Uri factory
                // in TwitterLoginTask.
                v = inflater.inflate(R.layout.prefs_webview, container, false);

                WindowManager window = getActivity().getWindowManager();
                int screenHeight = window.getDefaultDisplay().getHeight();
                // Fixed width of 512 and 85 percent of the screen height. For example, a screen
                // height of 1000 gives 850.
                ViewGroup.LayoutParams WMLP = new ViewGroup.LayoutParams(512, (int) (screenHeight * 0.85));
                v.setLayoutParams(WMLP);

                WebView webview = (WebView)v.findViewById(R.id.prefs_webview);
                webview.setBackgroundColor(Color.DKGRAY);
                Bundle args = getArguments();
                String uriString = args.getString("uri");
                webview.loadUrl(uriString);
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        boolean call = false;
                        // A URL containing the callback is sent to an external ACTION_VIEW intent,
                        // and returning true stops the WebView from loading it. Every other URL
                        // loads inside the WebView.
                        if (url.contains(Const.TWITTER_CALLBACK_URL) == true) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                            browserIntent.setData(Uri.parse(url));
                            getActivity().startActivity(browserIntent); 
                            call = true;
                        }
                        return call;
                    }
                });
            } else if (tag.equals("settings_dialog")) {
                // Settings panel: Facebook and Twitter login toggles, the notification opt-in,
                // contact, help reset and theme change.
                v = inflater.inflate(R.layout.prefs, container, false);

                final Activity activity = getActivity();

                // Facebook
                Button facebookButton = (Button)v.findViewById(R.id.facebook_button);

                // Needed when settings is shown without arguments, since onCreate builds the
                // manager only when arguments exist.
                if (null == mFacebookMgr){
                    mFacebookMgr = new FacebookMgr(activity);
                 }

                // Login state is read once when the view is built, and the click acts on that
                // snapshot before closing the dialog.
                final boolean isLoggedInFB = mFacebookMgr.isLoggedIn();
                if (isLoggedInFB) {
                    facebookButton.setText(getResources().getString(R.string.btn_facebook_logout));
                } else {
                    facebookButton.setText(getResources().getString(R.string.btn_facebook_login));
                }
                facebookButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                    if(isLoggedInFB){
                        mFacebookMgr.logout();
                       }else{
                            mFacebookMgr.login();
                        }

                        dismiss();
                    }
                });

                // Twitter
                Button twitterButton = (Button)v.findViewById(R.id.twitter_button);
                // Twitter state is likewise captured once, so the button text and its action stay
                // consistent until the dialog is rebuilt.
                final boolean isTwitterAuthorized = TwitterMgr.isAuthorized(activity);
                if (isTwitterAuthorized) {
                    twitterButton.setText(getResources().getString(R.string.btn_twitter_logout));
                } else {
                    twitterButton.setText(getResources().getString(R.string.btn_twitter_login));
                }
                twitterButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        if (isTwitterAuthorized) {
                            TwitterMgr.logout(activity);
                        } else {
                            // No pending tweet is passed, so after authorization the receiver only
                            // removes the auth dialog and posts nothing.
                            TwitterLoginTask loginTask = new TwitterLoginTask(getActivity());
                            loginTask.execute();
                        }
                        dismiss();
                    }
                });

                // Notification
                SharedPreferences prefs = getActivity().getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
                final CheckBox notificationCheck = (CheckBox)v.findViewById(R.id.notification_check);
                // Disabled until the server reports the current status. In the callbacks,
                // setChecked runs before the listener is attached, so restoring the state does not
                // send an update.
                notificationCheck.setEnabled(false);

                // Put it up here because notificationCheck is final.
                ResponseHandler<Void> responseHandler = new ResponseHandler<Void>() {
                    // post moves the checkbox work onto the UI thread whatever thread calls this
                    // handler. A non-200 reply, unparsable JSON or a missing data field leaves the
                    // box disabled.
                    public Void handleResponse(final HttpResponse response) throws ClientProtocolException, IOException {
                        HttpEntity entity = null;
                        JSONObject outJSONObj = null;

                        StatusLine status = response.getStatusLine();
                        String reason = status.getReasonPhrase();
                        if (status.getStatusCode() == 200) {
                            entity = response.getEntity();
                            outJSONObj = NotificationUtils.entityToJSON(entity);

                            if (outJSONObj != null && outJSONObj.has("data")) {
                                // optBoolean gives true only for a boolean true or the string
                                // true; any other value takes the unchecked branch.
                                if (outJSONObj.optBoolean("data")) {    // check box to true.
                                    notificationCheck.post(new Runnable() {
                                        public void run() {
                                            notificationCheck.setEnabled(true);
                                            notificationCheck.setChecked(true);
                                            notificationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                                                    // Each toggle sends the new state for the saved
                                                    // token, with no handler for the reply.
                                                    NotificationUtils.setNotifcationStatus(NotificationUtils.savedNotifyToken, isChecked, null);
                                                }
                                            });
                                        }
                                    });

                                } else {    // check box to false.
                                    notificationCheck.post(new Runnable() {
                                        public void run() {
                                            notificationCheck.setEnabled(true);
                                            notificationCheck.setChecked(false);
                                            notificationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                                public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
                                                    NotificationUtils.setNotifcationStatus(NotificationUtils.savedNotifyToken, isChecked, null);
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }
                        return null;
                    }
                };
                // Starts the status request; the checkbox is updated later, when handleResponse
                // runs.
                NotificationUtils.getNotifcationStatus(NotificationUtils.savedNotifyToken, responseHandler);

                // Contact
                Button contactButton = (Button)v.findViewById(R.id.contact_button);
                contactButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Intent emailIntent = new Intent(Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {"help@mail.example"});
                        // The subject is the app name followed by for Android, and the recipient
                        // is the fixed support address.
                        emailIntent.putExtra(Intent.EXTRA_SUBJECT, Utils.getAppName(getActivity()) + " for Android");
                        startActivity(Intent.createChooser(emailIntent, "Send mail..."));

                        dismiss();
                    }
                });

                // Reset Help
                Button resetHelpButton = (Button)v.findViewById(R.id.reset_help_button);
                resetHelpButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SharedPreferences prefs = getActivity().getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        // Sets the first-run help flags again. onDismiss of settings reads the
                        // show-welcome flag, so the welcome dialog and its chain appear once this
                        // panel closes.
                        prefsEditor.putBoolean("prefs_key_show_welcome_dlg", true);
                        prefsEditor.putBoolean("prefs_key_first_run_article", true);
                        prefsEditor.putBoolean("prefs_key_first_nav", true);
                        prefsEditor.putBoolean("prefs_key_first_portrait_gametime", true);
                        prefsEditor.commit();

                        Toast.makeText(getActivity(), "Close Preferences to see the help dialogs", Toast.LENGTH_LONG).show();
                    }
                });

                Button themeBtn = (Button)v.findViewById(R.id.theme_button);
                themeBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Assumes the host is MainFragmentActivity; any other activity makes the
                        // cast throw.
                        MainFragmentActivity parentActivity = (MainFragmentActivity)getActivity();
                        parentActivity.changeTheme();
                    }
                });

                // This allows us to capture dismiss when we press menu button.
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey (DialogInterface dialog, int keyCode, KeyEvent event) {
                            boolean handled = false;
                            // Only the menu key-down is consumed and closes the panel. Other keys,
                            // and the menu key-up, get default handling.
                            if (keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN ) {
                                dismiss();
                                handled = true;
                            }

                            return handled;
                        }
                    });
                }
            } else if(tag.equals("primary_splash_dialog")) {
                // First splash screen; its dismissal triggers the first-run welcome check in
                // onDismiss.
                v = inflater.inflate(R.layout.splash, container, false);
               
                ImageView splash= (ImageView)v.findViewById(R.id.splash_image);
                splash.setImageResource(R.drawable.splash_primary);

                // The sponsor logo WebView stays hidden unless a logo URL is configured and the
                // device is online.
                if (Const.URL_SPONSOR_LOGO != null && Utils.isConnected(getActivity())) {
                    WebView sponsorWebView = (WebView)v.findViewById(R.id.sponsor_webview);
                    sponsorWebView.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
                    sponsorWebView.setVisibility(View.VISIBLE);

                    sponsorWebView.loadUrl(Const.URL_SPONSOR_LOGO);
                }
            } else if(tag.equals("secondary_splash_dialog")) {
                v = inflater.inflate(R.layout.splash, container, false);
                
                // Pick a random splash screen to show.
                Random generator = new Random();
                // nextInt(5) returns 0 to 4, and 0 keeps RESOURCE_ID_SPLASH_1.
                int r = generator.nextInt(5);
                int resourceID = Const.RESOURCE_ID_SPLASH_1;
                // For example, r = 3 selects the fourth splash image.
                switch (r) {
                    case 1:
                        resourceID = Const.RESOURCE_ID_SPLASH_2;
                        break;
                    case 2:
                        resourceID = Const.RESOURCE_ID_SPLASH_3;
                        break;
                    case 3:
                        resourceID = Const.RESOURCE_ID_SPLASH_4;
                        break;
                    case 4:
                        resourceID = Const.RESOURCE_ID_SPLASH_5;
                        break;
                }   
                 
                ImageView splash= (ImageView)v.findViewById(R.id.splash_image);
                splash.setImageResource(resourceID);
            } else if (tag.equals("contest_dialog")) {
                // Contest popup that loads the uri argument and records whether the user responded
                // or declined.
                v = inflater.inflate(R.layout.popup_webview, container, false);
                v.setBackgroundColor(Color.parseColor(Const.COLOR_SELECTION));

                WebView webview = (WebView)v.findViewById(R.id.popup_webview);
                webview.setBackgroundColor(Color.DKGRAY);

                final int height = getDialog().getWindow().getAttributes().height;

                webview.setWebViewClient(new WebViewClient() {
                    int currentHeight = height;
                    public void onPageFinished(WebView view, String url) {
                        view.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                if (v.getHeight() < currentHeight) {
                                    currentHeight = v.getHeight();
                                }
                                ViewGroup.LayoutParams params = v.getLayoutParams();
                                params.height = currentHeight;
                                v.setLayoutParams(params);
                                return false;
                            }
                        });
                    }
                });
                Bundle args = getArguments();
                String uriString = args.getString("uri");
                webview.loadUrl(uriString);
                // Returns false so that every URL still loads in the WebView. A URL containing
                // responded=true also turns off the contest popup preference.
                webview.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url != null && url.contains("responded=true") == true) {
                            SharedPreferences prefs = getActivity().getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
                            SharedPreferences.Editor prefsEditor = prefs.edit();
                            prefsEditor.putBoolean("prefs_key_contest_show_popup", false);
                            prefsEditor.commit();
                        }
                        return false;
                    }
               });

                Button dontShow = (Button)v.findViewById(R.id.dont_show);
                // Writes the same preference as a responded URL, then closes the popup.
                dontShow.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        SharedPreferences prefs = getActivity().getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
                        SharedPreferences.Editor prefsEditor = prefs.edit();
                        prefsEditor.putBoolean("prefs_key_contest_show_popup", false);
                        prefsEditor.commit();

                        dismiss();
                    }
                });
                Button remindMe = (Button)v.findViewById(R.id.remind_me);
                // Closes without touching the contest preference.
                remindMe.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dismiss();
                    }
                });
            } else if (tag.equals("welcome_dialog")) {
                v = inflater.inflate(R.layout.help_dlg, container, false);

                // -1 means no image, because setupHelpDlg skips any negative id and keeps the
                // layout's own image.
                setupHelpDlg(v, R.string.msg_help_welcome, -1);

                // Set position of Welcome Dialog.
                Activity parentActivity = getActivity();            
                // Anchors the welcome bubble to the activity's home button, which must exist in
                // the current layout.
                LinearLayout home = (LinearLayout)parentActivity.findViewById(R.id.home_button);
                int[] leftTop = new int[2];
                Rect r = new Rect();
                home.getLocationOnScreen(leftTop);
                home.getLocalVisibleRect(r);
                Dialog dialog = getDialog();
                WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
                WMLP.gravity = Gravity.LEFT | Gravity.TOP;
                // x is the button's left plus half its visible width, minus the arrow offset, both
                // converted by getDIP. For example, left 10, converted half width 30 and converted
                // offset 40 give x = 0.
                WMLP.x = leftTop[0] + Utils.getDIP(getActivity(), r.right/2) - Utils.getDIP(getActivity(), 27); // 27 is offset of arrow.
                // y is the button's top plus half its visible height in raw pixels.
                WMLP.y = leftTop[1] + r.bottom/2;
                dialog.getWindow().setAttributes(WMLP);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            } else if (tag.equals("rotate_help_dialog")) {    // Rotate help dialog
                v = inflater.inflate(R.layout.help_dlg, container, false);

                // The flag picks between two rotate messages; both show the same image.
                if (Const.SHOW_PHILLY == true) {
                    setupHelpDlg(v, R.string.msg_help_rotate_philly, R.drawable.help_rotate);
                } else {
                    setupHelpDlg(v, R.string.msg_help_rotate, R.drawable.help_rotate);
                }

                Dialog dialog = getDialog();
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else if (tag.equals("nav_help_dialog")) {    // Nav help dialog
                v = inflater.inflate(R.layout.help_dlg, container, false);

                setupHelpDlg(v, R.string.msg_help_nav, -1);

                // Change position of dialog so user can see it at landscape too.
                Dialog dialog = getDialog();
                WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
                WMLP.gravity = Gravity.LEFT | Gravity.TOP;
                // A fixed offset from the top-left corner instead of an anchor view, so placement
                // does not depend on any button's position.
                WMLP.x = Utils.getDIP(getActivity(), 200);
                WMLP.y = Utils.getDIP(getActivity(), 200);
                dialog.getWindow().setAttributes(WMLP);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else if (tag.equals("swipe_help_dialog")) {    // Swipe help dialog
                v = inflater.inflate(R.layout.help_dlg, container, false);

                setupHelpDlg(v, R.string.msg_help_swipe, R.drawable.help_swipe);
            } else if (tag.equals("bookmark_help_dialog")) {    // Bookmark help dialog
                v = inflater.inflate(R.layout.help_dlg, container, false);

                setupHelpDlg(v, R.string.msg_help_bookmark, R.drawable.bookmark_select);
            } else if (tag.equals("quicklaunch_help_dialog")) {    // Quick launch help dialog
                v = inflater.inflate(R.layout.help_dlg, container, false);

                setupHelpDlg(v, R.string.msg_help_quicklaunch, -1);

                // Set position of dialog.
                Dialog dialog = getDialog();
                int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                // Anchors the bubble to the menu button, which must exist in the activity's
                // layout.
                ImageButton menu = (ImageButton)getActivity().findViewById(R.id.menu_button);
                int[] leftTop = new int[2];
                Rect r = new Rect();
                menu.getLocationOnScreen(leftTop);
                menu.getLocalVisibleRect(r);
                WindowManager.LayoutParams WMLP = dialog.getWindow().getAttributes();
                WMLP.gravity = Gravity.RIGHT | Gravity.TOP;
                // Measured from the right edge, as for the share sheet. For example, width 800,
                // menu left 740 and converted values of 20 and 40 give x = 0.
                int x = screenWidth - leftTop[0] - Utils.getDIP(getActivity(), r.right/2) - Utils.getDIP(getActivity(), 27);
                WMLP.x = x;
                int y = leftTop[1] + r.bottom/2;
                WMLP.y = y;
                dialog.getWindow().setAttributes(WMLP);
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                // Highlights the menu button while this help shows; onDismiss for this tag sets
                // its background back.
                menu.setBackgroundColor(getResources().getColor(R.color.header_blue));
            } else if (tag.equals("photo_dialog")) { // Photos Popup
                // Wraps dlg_msg and url in a one-item DataCache list so that the list-based photo
                // builder renders a single photo at position 0.
                Bundle args = getArguments();
                        DataCache data = new DataCache();
                data.mCaption = args.getString("dlg_msg");
                data.mImageUrl = args.getString("url");

                ArrayList<DataCache> dataList = new ArrayList<DataCache>();
                dataList.add (data);

                v = ViewBuilder.buildPhotoView (getActivity(), dataList, null, inflater, 0);

            } else if (tag.equals("ad_dialog")) { // Ad Popup
                v = inflater.inflate(R.layout.popup_adview, container, false);
            }
        }

        // Runs for every tag. A null view, or a layout without close_button, is left unchanged.
        setupCloseButton(v);

        return v;
    }

    /**
     * A negative id skips the text or the image, so callers pass -1 to keep the layout's own
     * content.
     */
    void setupHelpDlg(View v, int resource, int drawable) {
        if (resource > -1) {
            TextView text = (TextView)v.findViewById(R.id.help_text);
            text.setText(resource);
        }

        if (drawable > -1) {
            ImageView image = (ImageView)v.findViewById(R.id.help_image);
            image.setImageResource(drawable);
        }
    }

    void setupCloseButton (View v) {
        if (v != null) {
            ImageButton closeButton = (ImageButton)v.findViewById(R.id.close_button);
            if (closeButton != null) {
                // dismissAllowingStateLoss bypasses the dismiss override in this class; it still
                // ends in onDismiss, which removes the fragment.
                closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View arg0) {
                    dismissAllowingStateLoss();
                    }
                });
            }
        }
    }

    /**
     * The tag of the dialog being closed decides what opens next. This chains the help sequence:
     * primary splash or settings to welcome, welcome to swipe and rotate, swipe to bookmark or
     * quick launch, bookmark to quick launch, and quick launch to nav. The listener, if the activity
     * is one, is told first, before any follow-up dialog is shown.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        String tag = getTag();
        if (mOnDismissListener != null)
            mOnDismissListener.onDismiss(tag, false);
        // The spinner stops its timer, if one was set, with shutdownNow, which also cancels
        // pending runs.
        if (tag != null && tag.equals("spinner_dialog")) {
            if (mTimer != null)
                mTimer.shutdownNow();
        } else if (tag != null && tag.equals("share_dialog")) {
            // Close soft keyboard if open.
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the keyboard that the Twitter post editor may have opened, using the share
            // view's window token.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } else if (tag != null && tag.equals("secondary_splash_dialog")) {
            try {
                // Closing the secondary splash also closes the primary one, whose own onDismiss
                // then runs the first-run welcome check.
                DialogFragment primarySplash = (DialogFragment)getFragmentManager().findFragmentByTag("primary_splash_dialog"); 
                if (primarySplash != null) {
                    primarySplash.dismiss();
                }
            } catch (IllegalArgumentException e) {
                // DialogFragment object was not available.
            }
        } else if (tag != null && (tag.equals("primary_splash_dialog")
            || tag.equals("settings_dialog"))) {   // If it is the first run, show welcome dialog
            SharedPreferences prefs = getActivity().getSharedPreferences("prefs.dat", Context.MODE_PRIVATE);
            // The welcome dialog shows on first run, where a missing flag counts as true, or when
            // Reset Help set the show-welcome flag. For example, first_run false and show_welcome
            // true still show it.
            boolean firstRun = prefs.getBoolean("prefs_key_first_run", true);
            if (firstRun == false) {
                firstRun = prefs.getBoolean("prefs_key_show_welcome_dlg", false);
            }
            if (firstRun == true) {
                MainFragmentActivity parentActivity = (MainFragmentActivity)getActivity();
                parentActivity.showWeclomeDialog();
            }
        } else if (tag != null && tag.equals("welcome_dialog")) {
            // Change background of home button to white.
            MainFragmentActivity parentActivity = (MainFragmentActivity)getActivity();            
            // Sets the home button's background back to its normal drawable after the welcome
            // bubble pointed at it.
            LinearLayout home = (LinearLayout)parentActivity.findViewById(R.id.home_button);
            home.setBackgroundResource(R.drawable.button);

            // Dialog to indicate how to show article hit
            parentActivity.showSwipeHelp();

            // Dialog to indicate how to rotate screen
            parentActivity.showRotateHelp();
        } else if (tag != null && tag.equals("swipe_help_dialog")) {
            // Chains to bookmark help when bookmarks are enabled, otherwise to quick launch help
            // on large screens only. With neither, the help sequence ends here.
            DialogFactory help = DialogFactory.newInstance();
            if (Const.PHILLY_BOOKMARK == true) {
                help.show(getFragmentManager(), "bookmark_help_dialog");
            } else if (Const.IS_LARGE_SCREEN == true) {
                help.show(getFragmentManager(), "quicklaunch_help_dialog");
            }
       } else if (tag != null && tag.equals("bookmark_help_dialog")) {
            if (Const.IS_LARGE_SCREEN == true) {
                DialogFactory help = DialogFactory.newInstance();
                help.show(getFragmentManager(), "quicklaunch_help_dialog");
            }

       } else if (tag != null && tag.equals("quicklaunch_help_dialog")) {
            // Change background of menu button to white.
            ImageButton menu = (ImageButton)getActivity().findViewById(R.id.menu_button);
            // Puts back the menu button background that the quick launch branch of onCreateView
            // changed.
            menu.setBackgroundResource(R.drawable.button);
            
            // Dialog to indicate how to navigate 
            MainFragmentActivity parentActivity = (MainFragmentActivity)getActivity();            
            parentActivity.showNavHelp();
        }

        // Runs after the follow-up dialogs are requested. The explicit removal then drops the
        // retained fragment, allowing state loss because a dismiss can arrive after state was
        // saved.
        super.onDismiss(dialog);

        FragmentManager fragmentMgr = getFragmentManager();
        // getFragmentManager is null once the fragment is detached, and removal is skipped then.
        if (fragmentMgr != null) {
            fragmentMgr.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        // For retained instances, the dialog's dismiss listener is cleared before the view is torn
        // down. Otherwise destroying the dialog on a configuration change would run onDismiss,
        // notify the host, chain help dialogs and remove the fragment.
        if (getDialog() != null && getRetainInstance())
                getDialog().setOnDismissListener(null);
                super.onDestroyView();
            }

    @Override
    public void dismiss() {   // Wrap super.dismiss for IllegalStateException
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
            // Ignored; the fragment is removed below.
        }
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing after state is saved throws IllegalStateException inside super.show. It is
        // swallowed, so the dialog simply does not appear.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // Ignored.
        }
    }

    /**
     * True while a Dialog object exists, which DialogFragment clears when its view is destroyed;
     * it does not check that the window is actually visible.
     */
    public boolean isShowing() {
        return (getDialog() != null);
    }

    /**
     * params are the url and then the parent view. The view is only stored in the background and
     * is touched in onPostExecute, on the UI thread.
     */
    class TwitterPostTemplateCreator extends AsyncTask<Object, Void, Void> {
        String mShortUrl;
        View mParent;
        @Override
        protected Void doInBackground(Object... params) {
            String url = (String)params[0];
            mShortUrl = Utils.shortenUrl(url);
            // Falls back to the full url when shortening returns null.
            if (mShortUrl == null) {
                mShortUrl = url;
            }
  
            mParent = (View)params[1];

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The leading space leaves room for the user's own words before the link. For example,
            // link u gives a space, u, a space and then the mention.
            String postText = " " + mShortUrl + " @newsdesk";

            RelativeLayout postLayout = (RelativeLayout)mParent.findViewById(R.id.twitter_post_layout);
            if (postLayout != null) {
                postLayout.setVisibility(View.VISIBLE);

                EditText postEditor = (EditText)mParent.findViewById(R.id.twitter_post_editor);
                postEditor.setText(postText);
                postEditor.setSelection(1); // Set cursor position to before the URL.
                postEditor.extendSelection(0);  // Highlight the URL by adjust cursor range.
                postEditor.setSelection(0); // Cursor to the beginning.
                // Forces the keyboard open when the editor gains focus, which the requestFocus
                // call below causes.
                postEditor.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                        }
                    }
                });
                postEditor.requestFocus();
            }
        }
    }

    /**
     * Gets a Twitter authorization URI in the background, then shows the authorization dialog and
     * registers the completion receiver. An optional pending tweet is passed on to the receiver.
     */
    class TwitterLoginTask extends AsyncTask<Void, Void, Void> {
        FragmentActivity mActivity;
        Uri mLoginUri;
        String mPendingTweet;

        public TwitterLoginTask(FragmentActivity activity) {
            mActivity = activity;
        }

        public TwitterLoginTask(FragmentActivity activity, String tweet) {
            mActivity = activity;
            mPendingTweet = tweet;
        }

        @Override
        protected Void doInBackground(Void... nothing) {
            // A null URI means onPostExecute does nothing, so no dialog or receiver is set up.
            mLoginUri = TwitterMgr.authorize(mActivity);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            if (mLoginUri != null) {
                // The receiver is set up and registered before the auth dialog is shown, so the
                // completion broadcast cannot arrive before it is listening.
                twitterAuthCompleteReceiver.setup(mActivity, mPendingTweet);

                // The Uri factory passes the login URI under uri to the authorize_twitter_dialog
                // branch of onCreateView.
                DialogFragment loginDlg = DialogFactory.newInstance(mLoginUri);
                IntentFilter filter = new IntentFilter(Const.INTENT_ACTION_TWITTER_AUTH_COMPLETE);
                mActivity.registerReceiver(twitterAuthCompleteReceiver, filter);
                loginDlg.show(mActivity.getSupportFragmentManager(), "authorize_twitter_dialog");
            }
        }
    }

    /**
     * Handles the auth-complete broadcast: it removes the authorization dialog, unregisters itself
     * and, when a tweet is pending, posts it and asks the activity to close the share dialog.
     */
    class TwitterAuthCompleteReceiver extends BroadcastReceiver {
        FragmentActivity mActivity;
        String mPendingTweet;
        boolean mTweetWhenAuthorized;
        public void setup(FragmentActivity activity, String tweet) {
            mActivity = activity;
            mPendingTweet = tweet;
            // Cleared after the pending tweet is posted, so a repeated broadcast on the same
            // receiver does not post it again.
            mTweetWhenAuthorized = true;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Const.INTENT_ACTION_TWITTER_AUTH_COMPLETE)) {
                try {
                    FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
                    // The auth dialog is removed by tag in a back-stack transaction that allows
                    // state loss, because the broadcast can arrive while the activity is not
                    // resumed.
                    FragmentTransaction ft = fragmentManager.beginTransaction();
                    Fragment dlgFragment = fragmentManager.findFragmentByTag("authorize_twitter_dialog");
                    if (dlgFragment != null) {
                        ft.remove(dlgFragment);
                    }
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();

                    // Unregistering a receiver that is not registered throws
                    // IllegalArgumentException, which the catch below absorbs.
                    mActivity.unregisterReceiver(twitterAuthCompleteReceiver);

                    if (mTweetWhenAuthorized == true && mPendingTweet != null) {
                        TwitterMgr.setTokenWithSecret();
                        TwitterMgr.post(mPendingTweet);

                        mTweetWhenAuthorized = false;
                        MainFragmentActivity parentActivity = (MainFragmentActivity)mActivity;
                        ArrayList<DataCache> data = parentActivity.getData();
                        // mIndex from this fragment's arguments picks the shared item. For
                        // example, index 2 tracks the link of the third item in the activity's
                        // data.
                        String url = data.get(mIndex).mLink;
                        Const.trackShare(mActivity.getApplication(), url, "twitter");

                        // Dismiss the share dialog once the tweet is posted.
                        Handler handler = getHandler();
                        // getHandler returns null when this fragment no longer has a
                        // MainFragmentActivity, and then no dismiss message is sent.
                        if (handler != null) {
                            Message msg = Message.obtain(handler, Const.Msg.MESSAGE_DISMISS_DLG.ordinal(), "share_dialog");
                            handler.sendMessage(msg);
                        }
                    }
                } catch (IllegalArgumentException e) {
                    // Ignored.
                }
            }
        }
    }
    /**
     * One receiver per fragment. TwitterLoginTask registers it and onReceive unregisters it.
     */
    TwitterAuthCompleteReceiver twitterAuthCompleteReceiver = new TwitterAuthCompleteReceiver();
    /**
     * On connection to the media scanner, the file path is forwarded to the given handler as a
     * scan-photo message; scan completion is ignored.
     */
    class PhotoScannerClient implements MediaScannerConnection.MediaScannerConnectionClient {
        String mFileToScan;
        Handler mHandler;
        public PhotoScannerClient (String fileToScan, Handler handler) {
            mFileToScan = fileToScan;
            mHandler = handler;
        }

        @Override
        public void onMediaScannerConnected() {
            Message msg = Message.obtain(mHandler, Const.Msg.MESSAGE_SCAN_PHOTO.ordinal(), 0, 0, mFileToScan);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            // Just implement MediaScannerConnectionClient
        }
    }

    // Book marking
    public static ArrayList<BookMark> bkmarkList = new ArrayList<BookMark>();

    /**
     * Returns the main activity's static handler only while attached to a MainFragmentActivity,
     * otherwise null; callers must check the result.
     */
    Handler getHandler() {
        FragmentActivity parentActivity = getActivity();
        return (parentActivity instanceof MainFragmentActivity) ? MainFragmentActivity.getHandler() : null;
    }
}
