/*
 * Runs full-screen ads around the app's screens and shows a loading dialog while they load.
 * start() builds a table that maps positions to an ad key and an activity class name, reads a
 * stored purchase flag, and starts the ad library. The library's listener then drives the flow:
 * onLoaded shows ads that are waiting to run, onError and onDismissed clear them, and
 * onScreenCreated hands each new screen to changeScreen. The state for each key is held in six
 * static StringBuilders that act as sets. A 30-second timeout and a 15-second dialog timer put
 * limits on waiting. The "exit_app" key also ends the activity once its ad is over.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.ixrotec.a.AdCenter;
import com.ixrotec.a.AdsListener;
import com.ixrotec.a.RequestListener;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.ModUtils;
import com.ixrotec.videoeditor.videomaker.videopro.leap.other.VideoLeepClass;

import java.util.HashMap;
import java.util.Map;

public class VideoLeepUtil {
    /**
     * These builders act as sets of ad keys. A key counts as present when indexOf finds it
     * anywhere in the text, so membership works by substring: once "StudioActivity" has been
     * appended, a lookup for "Studio" is true as well. Each setter appends a key only if it is not
     * already found, so no key is stored twice.
     */
    private static StringBuilder adsLoaded = new StringBuilder();
    private static StringBuilder adsError = new StringBuilder();
    private static StringBuilder adsLoading = new StringBuilder();
    private static StringBuilder adsShowed = new StringBuilder();
    private static StringBuilder runAds = new StringBuilder();
    private static StringBuilder loadandrunads = new StringBuilder();

    private static String hased_id = "YOUR_HASHED_ID";

    /**
     * Set to the inverse of the stored purchase flag "a" by start(). Most load and show paths
     * check it before doing anything.
     */
    private static boolean isShowads = true;
    /**
     * Holds the activity last passed to start, loadAndRunads or runAds, or reported by the screen
     * callbacks. onLoaded shows ads on it, and the timeout runnable checks it.
     */
    private static Activity mCurrentActivity;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class. The
     * timeout runnable runs there.
     */
    private static Handler handler = new Handler();
    /**
     * Only one timeout is pending at a time, because checkTimeRunning removes the previous
     * runnable before it posts a new one.
     */
    private static Runnable mRunnable;
    /**
     * Becomes true once init reports status 1 with ads enabled. After that, changeScreen ignores
     * the position 0 entry, so the start-up ad runs once per start().
     */
    private static boolean isDataLoaded = false;
    /**
     * Holds the key of the start-up ad while it waits for init to finish. It is reset to null once
     * that ad has been run.
     */
    private static String param_startapp = null;
    private static final String TAG = "AdsUtil";
    public static String id_flurry = "YOUR_FLURRY_API_KEY";


    /**
     * Starts the ad library with a callback. When init finishes, the callback preloads the exit
     * ad, registers the ad listener, and then runs the pending start-up ad if the current screen
     * is the position 0 screen. If it is not, the callback only dismisses the dialog.
     */
    private static void initAdsNetwork(final Activity context) {
        try {
            AdCenter.init(context, id_flurry, 8, new RequestListener() {
                @Override
                public void onFinish(int status, String msg) {
                    Log.d(TAG, "status=" + status);
                    // The exit ad is preloaded as soon as init finishes, so leaving the app does
                    // not have to wait for a load.
                    AdCenter.loadAds(context, "exit_app");
                    AdCenter.setAdListener(new AdsListener() {

                        @Override
                            public void onDismissed(final String param) {
                                Log.d(TAG, "onDismissed  " + param + " ");
                                dismissDialog();
                                clear(param);
                                exit_app(param,context);
                        }

                        @Override
                        public void onError(final String param, String msg) {
                            Log.d(TAG, "onError " + param + ": " + msg);
                            // The error is recorded first, so a later runAds for this key sees
                            // isAdsError and clears it instead of waiting.
                            setAdsError(param);
                            // Only an ad that was asked to show ends in the exit; a failed preload does not.
                            if (isAdsShowing(param) || isRunAds(param)) {
                                exit_app(param,context);
                            }
                            // Covers three cases. An ad that failed while showing, or a load that
                            // a caller was waiting on, is cleared and the dialog closes. A failed
                            // plain preload only drops its loading flag and keeps its error flag
                            // for runAds to see.
                            if (isAdsShowing(param)) {
                                clear(param);
                                dismissDialog();
                            } else if (isAdsLoading(param) && isRunAds(param)) {
                                clear(param);
                                dismissDialog();
                            } else if (isAdsLoading(param)) {
                                deleteAdsLoading(param);
                            }
                        }

                        @Override
                        public void onLoaded(final String param) {
                            Log.d(TAG, "onLoaded  " + param + " is run ads = " + isRunAds(param));
                            // The ad is shown at once only if a caller already marked it to run.
                            // Keys started through loadAndRunads are skipped here, because they
                            // were requested with AdCenter.loadAndShow.
                            setAdsLoaded(param);
                            deleteAdsLoading(param);
                            if (isRunAds(param)) {
                                if (isShowads && !isAdsLoadAndRun(param)) {
                                    showAds(mCurrentActivity, param);
                                }
                            }
                        }

                        @Override
                        public void onStartLoad(String param) {
                            Log.e(TAG, "onStartLoad " + param);
                        }

                        @Override
                        public void onAdOpened(String params) {
                            Log.e(TAG, "onAdOpened " + params);
                            // The loading dialog is removed 200 ms after the ad opens, not at the
                            // same moment.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissDialog();
                                }
                            }, 200);
                        }
                    });
                    // Status 1 is the only status that counts as a finished init that can run the
                    // start-up ad. Any other status just closes the dialog.
                    if (status == 1 && isShowads) {
                        isDataLoaded = true;
                        Log.d(TAG, "show ads= = = =" + param_startapp);
                        boolean isShowMain = false;
                        // The position 0 entry is the start-up screen. Its class name is compared
                        // with the current activity's class name, ignoring case.
                        if (listParamAds != null && listParamAds.get(0) != null) {
                            String myClassStr = mCurrentActivity.getClass().getName();
                            if (myClassStr.equalsIgnoreCase(listParamAds.get(0)[1])) {
                                isShowMain = true;
                            }
                        }
                        // For example, start() sets param_startapp to "run_app" while HomeActivity
                        // is current. The timeout is armed, the ad is loaded and marked to run,
                        // and onLoaded later shows it. Resetting the field to null stops it from
                        // being run twice.
                        if (param_startapp != null && isShowMain) {
                            checkTimeRunning(param_startapp);
                            loadAds(context, param_startapp);
                            runAds(context, param_startapp);
                            param_startapp = null;
                        } else {
                            dismissDialog();
                        }
                    } else {
                        dismissDialog();
                    }
                }

                @Override
                public void onUpdate(boolean msg) {

                }

                @Override
                public void onScreenCreated(Object object) {
                    // The screen callbacks keep mCurrentActivity on the newest activity.
                    // onScreenCreated sets it before changeScreen runs, and changeScreen reads it.
                    if (object instanceof Activity) {
                        mCurrentActivity = (Activity) object;
                        Log.d(TAG, mCurrentActivity.toString());
                    }
                    changeScreen(object);
                }

                @Override
                public void onScreenStart(Object object) {
                    if (object instanceof Activity) {
                        mCurrentActivity = (Activity) object;
                    }
                }
            });
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Does nothing unless the key is exactly "exit_app". For that key it calls
     * ModUtils.visibleView with "img_exit". After 1500 ms it finishes the activity, or exits the
     * process if the context is null. A null param throws on equals.
     */
    public static void exit_app(final String param, final Activity context){
       if (param.equals("exit_app")){
           ModUtils.visibleView(context,"img_exit");

           new CountDownTimer(1500, 1000) {

               public void onTick(long millisUntilFinished) {
               }

               public void onFinish() {
                   if (context != null) {
                       context.finish();
                   }else {
                       System.exit(0);
                   }

               }

           }.start();
       }
    }

    /**
     * Finds the table entry whose class name matches the new screen's class, then loads that
     * entry's ad and marks it to run, stopping at the first match. The position 0 entry is handled
     * only before init has loaded and when no start-up key is pending. For example, HomeActivity
     * created before init sets param_startapp to "run_app", and that ad is still loaded and run
     * here.
     */
    public static void changeScreen(Object object) {
        try  {
            Log.d(TAG, param_startapp + " Load?: " + isDataLoaded);
            if (object instanceof Activity) {
                ((Activity) object).overridePendingTransition(0, 0);
            }
            String myClassStr = object.getClass().getName();
            // The table stays null until start() builds it, so screens reported earlier are
            // ignored.
            if (listParamAds == null) {
                return;
            }
            // Connectivity is checked on mCurrentActivity, not on the object itself.
            if (!isNetworkAvailable(mCurrentActivity)) {
                return;
            }
            // Entries are visited in the HashMap's unspecified order, but the method returns at
            // the first class-name match.
            for (Map.Entry<Integer, String[]> entry : listParamAds.entrySet()) {
                try {

                    if (myClassStr.equalsIgnoreCase(entry.getValue()[1])) {
                        if (entry.getKey() == 0) {
                            if (isDataLoaded) {
                                return;
                            }
                            if (param_startapp != null) {
                                return;
                            }
                            if (param_startapp == null) {
                                param_startapp = listParamAds.get(0)[0];
                            }
                        }
                        loadAds(mCurrentActivity, entry.getValue()[0]);
                        runAds(mCurrentActivity, entry.getValue()[0]);
                        return;
                    }
                } catch (Exception err) {
                    err.printStackTrace();
                }
            }
        }catch (Exception  err) {
            err.printStackTrace();
        }
    }

    /**
     * Writing to the same position replaces the earlier pair.
     */
    private static void putData(int position, String adKey, String className) {
        listParamAds.put(position, new String[]{adKey, className});
    }

    /**
     * Maps a position to a pair of ad key and fully qualified activity class name. changeScreen
     * matches on the class name, and positions 0, 1, 2 and 4 are filled by start().
     */
    private static HashMap<Integer, String[]> listParamAds;

    /**
     * Entry point, which must run before changeScreen can match any screen. It records the
     * activity, fills the screen table, and sets isShowads from the purchase flag. When a network
     * is connected, it shows the loading dialog for the start-up ad and starts the ad library.
     * With no network, nothing is started and no listener is registered.
     */
    public static void start(final Activity context) {
        mCurrentActivity = context;
        AdCenter.setDefaultAdsIrl(context, "ca-app-pub-3940256099942544/1033173712", "admob");

        VideoLeepClass.getAppMore(context);
        listParamAds = new HashMap<>();
        putData(0, "run_app", "com.ixrotec.videoeditor.activity.HomeActivity");
        putData(1, "StudioActivity", "com.ixrotec.videoeditor.activity.StudioActivity");
        putData(2, "VideoActivity", "com.ixrotec.videoeditor.activity.VideoActivity");
        putData(4, "ShareActivity", "com.ixrotec.videoeditor.activity.ShareActivity");
        // The flag is read from preference file "pref_a" under key "a", and defaults to false,
        // which means ads are shown.
        isShowads = !isBuy(context, "a");
        // Reset so that each start() call can run the start-up ad again.
        isDataLoaded = false;
        if (isNetworkAvailable(mCurrentActivity)) {
            if (isShowads) {
                if (listParamAds.get(0) != null && param_startapp == null) {
                    param_startapp = listParamAds.get(0)[0];
                }
                // start() always puts position 0 in the table, so this dialog appears whenever ads
                // are on and a network is connected.
                if (param_startapp != null || listParamAds.get(0) != null) {
                    showDialog(mCurrentActivity);
                }
            }
            initAdsNetwork(context);
        }
    }

    /**
     * Loads and shows an ad in one request and marks it as running, load-and-run, and loading. It
     * then shows the dialog and arms the 30-second timeout. A key that is already loading is
     * ignored. If ads are off or there is no network, the key is treated as finished: the exit
     * path runs, the dialog closes, and its state is cleared.
     */
    public static void loadAndRunads(final Activity context, final String param) {
        mCurrentActivity = context;
        if (isShowads && isNetworkAvailable(context)) {
            if (!isAdsLoading(param)) {
                setAdsLoading(param);
                setRunAds(param);
                setAdsLoadAndRun(param);
                showDialog(context);
                AdCenter.loadAndShow(context, param);
                checkTimeRunning(param);
            }
        } else {
            exit_app(param,context);
            dismissDialog();
            clear(param);
        }
    }

    /**
     * Unlike loadAndRunads, this sets only the loading flag and arms no timeout. It also skips
     * keys that are already loaded. A failure therefore reaches onError's plain-preload branch.
     */
    public static void loadAndShowAds(Activity context, String params) {
        try {
            if (!isAdsLoaded(params) && !isAdsLoading(params) && isShowads) {
                setAdsLoading(params);
                showDialog(context);
                AdCenter.loadAndShow(context,params);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    private static void setAdsLoadAndRun(String param) {
        try {
            // A key is appended only if it is not already found, matching the other setters.
            if (loadandrunads.indexOf(param) == -1) {
                loadandrunads.append(param);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * onLoaded checks this so that it does not show an ad already requested through loadAndShow.
     */
    private static boolean isAdsLoadAndRun(String param) {
        return loadandrunads.indexOf(param) != -1;
    }

    /**
     * Removes the first run of the key's characters. If the key is absent, nothing changes.
     */
    private static void deleteLoadAndRunAds(String param) {
        try {
            int index = loadandrunads.indexOf(param);
            if (index < 0) {
                return;
            }
            loadandrunads.delete(index, index + param.length());
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Marks the key to run, then chooses one of four cases. A loaded ad is shown. An ad that
     * failed is cleared. An ad still loading rearms the timeout and shows the dialog, and onLoaded
     * shows it later. Any other key is cleared, and that also drops the run flag, so a later load
     * will not show it on its own.
     */
    public static void runAds(Activity context, String params) {
        mCurrentActivity = context;
        setRunAds(params);
        Log.d(TAG, "start runAds " + isAdsLoaded(params) + " " + isAdsLoading(params) + " " + context.toString());
        if (isAdsLoaded(params) && isShowads && isNetworkAvailable(context)) {
            showAds(context, params);
            Log.d(TAG, "runAds ok");
        } else if (isAdsError(params)) {
            clear(params);
            dismissDialog();

        } else if (isAdsLoading(params) && isNetworkAvailable(context)) {//Loading and add to run queue
            checkTimeRunning(params);
            if (isNetworkAvailable(context) && isShowads) {
                Log.d(TAG, "loading now");
                showDialog(context);
            }
        } else {
            clear(params);
            dismissDialog();
        }
    }

    /**
     * Mode 0 is private mode. A missing entry reads as false.
     */
    private static boolean isBuy(Context context, String property) {
        SharedPreferences pre = context.getSharedPreferences("pref_a", 0);
        return pre.getBoolean(property, false);
    }

    private static void setBuy(Context context, String property, boolean isBuy) {
        SharedPreferences pre = context.getSharedPreferences("pref_a", 0);
        SharedPreferences.Editor editor = pre.edit();
        editor.putBoolean(property, isBuy);
        editor.apply();
    }
    /**
     * Only a true value has an effect: it empties four of the state sets, disables ads in
     * AdCenter, and stores the flag. Passing false never clears the flag. isShowads itself is
     * recomputed only by start().
     */
    public static void setBilling(Context context, boolean isBuy) {
        if (isBuy) {
            clearAll();
            AdCenter.setEnableAds(false);
            setBuy(context, "a", isBuy);
        }
    }

    /**
     * The single loading dialog shared by every ad key.
     */
    private static Dialog mDialog;
    private static void showDialog(Activity context) {
        try {
            // A 15-second watchdog starts on every call, even when the method returns early. When
            // it fires, it closes whatever dialog mDialog holds at that moment.
            new CountDownTimer(15000, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.cancel();
                        mDialog.dismiss();
                        mDialog = null;
                    }
                }
            }.start();
            if (context == null || context.isFinishing()) {
                return;
            }
            try  {
                if (isBuy(context,"a")) {
                    return;
                }
            }catch (Exception err) {
                err.printStackTrace();
            }
            // A showing dialog is kept if this is the current activity. Otherwise, the old dialog
            // is torn down so the new one is tied to this context.
            if (mDialog != null) {
                if (mDialog.isShowing() && context.equals(mCurrentActivity)) {
                    return;
                }
                mDialog.cancel();
                mDialog.dismiss();
                mDialog = null;
            }

            DisplayMetrics displayMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            mDialog = new Dialog(context);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            RelativeLayout rltContent = new RelativeLayout(context);
            //create a drawable and set it to any layout
            GradientDrawable dShape = new GradientDrawable();
            dShape.setColor(Color.parseColor("#EFF0F1"));
            dShape.setCornerRadius(10);
            dShape.setStroke(2, Color.WHITE);
            rltContent.setBackground(dShape);
            mDialog.setContentView(rltContent);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(mDialog.getWindow().getAttributes());
            // For a 1080 x 2340 display, this gives 1047 x 2293 pixels, since the casts truncate
            // 1047.6 and 2293.2.
            lp.width = (int) (displayMetrics.widthPixels * 0.97);
            lp.height = (int) (displayMetrics.heightPixels * 0.98);
            mDialog.getWindow().setAttributes(lp);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.getWindow().setLayout((int) (displayMetrics.widthPixels * 0.97),
                    (int) (displayMetrics.heightPixels * 0.98));
            // The spinner is a fixed 150 x 150 pixels, centred in the layout.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(150, 150);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            ProgressBar progressBar = new ProgressBar(context);
            // The spinner needs an id for the text's BELOW rule. View.generateViewId exists from
            // API 17 on, and ViewCompat covers older versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) progressBar.setId(View.generateViewId());
            else progressBar.setId(ViewCompat.generateViewId());
            progressBar.setLayoutParams(params);
            rltContent.addView(progressBar);

            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.BELOW, progressBar.getId());

            TextView txtDes = new TextView(context);
            txtDes.setText("Ads Loading...");
            txtDes.setTextColor(Color.BLACK);
            txtDes.setLayoutParams(params);
            rltContent.addView(txtDes);
            mDialog.setCanceledOnTouchOutside(false);
            // Showing the dialog is posted to the UI thread, so callers on other threads still
            // display it correctly.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "showDialog");
                    mDialog.show();
                }
            });
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Cancels any earlier pending dismiss task and starts a new one. Its background step is empty,
     * so its onPostExecute closes the dialog on the main thread whichever thread called this. A
     * cancelled task never reaches onPostExecute.
     */
    public static void dismissDialog() {
        if (mDismissTask != null) {
            if (!mDismissTask.isCancelled()) {
                mDismissTask.cancel(true);
            }
            mDismissTask = null;
        }
        mDismissTask = new DismissTask();
        mDismissTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the ad only if it is not already showing, the activity is alive, ads are on, and a
     * network is connected. Otherwise the key is treated as finished: it is cleared, the dialog
     * closes, and for "exit_app" the activity is still closed.
     */
    public static void showAds(Activity context, String params) {
        if (!isAdsShowing(params) && context != null && !context.isFinishing() && isShowads && isNetworkAvailable(context)) {
            Log.d(TAG, "show ads " + params);
            AdCenter.showAds(context,params);
            // The showing flag is set after the show call. onDismissed and onError use it to tell
            // a live ad from a load.
            setAdsShowing(params);
        } else {
            clear(params);
            dismissDialog();
            exit_app(params,context);
        }
    }

    /**
     * Starts a load only when the key is neither loaded nor loading, ads are on, and a network is
     * connected. The result comes back through onLoaded or onError.
     */
    public static void loadAds(Activity context, String params) {
        try{
            Log.d(TAG, "load Ads " + params);
            if (!isAdsLoaded(params) && !isAdsLoading(params) && isShowads && isNetworkAvailable(context)) {
                setAdsLoading(params);
                AdCenter.loadAds(context,params);
            }
        }catch (Exception err) {
            err.printStackTrace();
        }
    }
    private  static void setRunAds(String param){
        try {
            if (runAds.indexOf(param) == -1) {
                runAds.append(param);
            }
        }catch (Exception err) {
            err.printStackTrace();
        }
    }

    private  static void setAdsLoaded(String param){
        try {
            if (adsLoaded.indexOf(param) == -1) {
                adsLoaded.append(param);
            }
        }catch (Exception err) {
            err.printStackTrace();
        }
    }

    private  static void setAdsError(String param){
        try {
            if (adsError.indexOf(param) == -1) {
                adsError.append(param);
            }
        }catch (Exception err) {
            err.printStackTrace();
        }
    }

    private  static void setAdsShowing(String param){
        try {
            if (adsShowed.indexOf(param) == -1) {
                adsShowed.append(param);
            }
        }catch (Exception err) {
            err.printStackTrace();
        }
    }

    private  static void setAdsLoading(String param) {
        if (adsLoading.indexOf(param) == -1) {
            adsLoading.append(param);
        }
    }

    private static boolean isAdsLoaded(String param){
      return adsLoaded.indexOf(param)!=-1;
    }

    private static boolean isAdsError(String param){
        boolean r = false;
        try{
           r=  adsError.indexOf(param)!=-1;
        }catch (Exception err) {
            err.printStackTrace();
        }
        return r;
    }

    private  static boolean isAdsLoading(String param){
        return adsLoading.indexOf(param)!=-1;
    }

    private  static boolean isRunAds(String param){
        return runAds.indexOf(param)!=-1;
    }


    /**
     * All delete helpers remove the first occurrence of the key's characters from their builder.
     * An absent key leaves the builder unchanged.
     */
    private static void deleteAdsLoaded(String param){
        try {
            int i = adsLoaded.indexOf(param);
            if (i < 0) {
                return;
            }
            adsLoaded.delete(i, i + param.length());
        }catch (Exception err){
            err.printStackTrace();

        }
    }

    private  static void deleteRunAds(String param){
        try {
            int i = runAds.indexOf(param);
            if (i < 0) {
                return;
            }
            runAds.delete(i, i + param.length());
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    /**
     * Watches one key at a time. A new call cancels the timeout for any earlier key. After 30
     * seconds, if the activity is set and the key is still marked to run but has not loaded, the
     * key is cleared and the dialog closed.
     */
    private static void checkTimeRunning(final String param) {
        Log.d(TAG, "checkTimeRunning: " + param);
        try {
            if (handler != null && mRunnable != null) {
                handler.removeCallbacks(mRunnable);
                mRunnable = null;
            }
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    if (mCurrentActivity != null) {
                        if (isRunAds(param)) {
                            // An ad that has already loaded is left to onLoaded and the show path,
                            // so the timeout does not touch it.
                            if (!isAdsLoaded(param)) {
                                Log.d(TAG, "Timeout: " + param);
                                clear(param);
                                dismissDialog();
                            }
                        }
                    }
                }
            };
            int timeoutMillis = 30000;
            if (handler != null) {
                handler.postDelayed(mRunnable, timeoutMillis);
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }
    /**
     * Empties the loaded, error, loading and run sets. setBilling calls it when a purchase is
     * recorded.
     */
    private static void clearAll(){
        try {
            if (adsLoaded != null) {
                adsLoaded.setLength(0);
            }
            if (adsError != null) {
                adsError.setLength(0);
            }
            if (adsLoading != null) {
                adsLoading.setLength(0);
            }
            if (runAds != null) {
                runAds.setLength(0);
            }
        }catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Removes the key from all six sets. It runs whenever a flow ends, so that the same key can be
     * loaded and run again.
     */
    private static void clear(String param){
        deleteAdsLoaded(param);
        deleteAdsError(param);
        deleteAdsLoading(param);
        deleteAdsShowing(param);
        deleteRunAds(param);
        deleteLoadAndRunAds(param);
    }

    private static void deleteAdsShowing(String param){
        try {
            int i = adsShowed.indexOf(param);
            if (i < 0) {
                return;
            }
            adsShowed.delete(i, i + param.length());
        }catch (Exception err) {
            err.printStackTrace();

        }
    }

    private static void deleteAdsError(String param){
        try{
            int i = adsError.indexOf(param);
            if (i < 0) {
                return;
            }
            adsError.delete(i, i + param.length());
        }catch (Exception err) {
            err.printStackTrace();

        }
    }

    private  static void deleteAdsLoading(String param){
        try {
            int i = adsLoading.indexOf(param);
            if (i < 0) {
                return;
            }
            adsLoading.delete(i, i + param.length());
        }catch (Exception err) {
            err.printStackTrace();

        }
    }

    private static boolean isAdsShowing(String param){
      return adsShowed.indexOf(param)!=-1;
    }

    /**
     * Reports true only when an active network exists and is connected. A missing
     * ConnectivityManager counts as offline.
     */
    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (cm != null) networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Exists only to get onPostExecute, which runs on the main thread where the dialog can be
     * dismissed.
     */
    private static class DismissTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                if (mDialog != null && mDialog.isShowing()) {
                    Log.d(TAG, "DissmissDialog ");
                    mDialog.dismiss();
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Holds the most recent dismiss task, so dismissDialog can cancel it before starting another.
     */
    private static DismissTask mDismissTask;
}
