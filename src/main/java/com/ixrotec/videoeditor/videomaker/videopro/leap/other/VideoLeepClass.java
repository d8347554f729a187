/*
 * Static helpers that start Flurry, read a config URL through Flurry Config and pass it to
 * GetDataAppConfig, send users whose resolved country matches the literals in redirectUser either
 * out of the app or to MoreApps, register default ad placements in AdCenter, and forward banner
 * and native ad requests to AdCenter with listeners that only log. Within this class, UrlAppConfig
 * is set only by the fetch-error and activate callbacks in getAppMore. The other methods share no
 * state with it beyond TAG.
 */
package com.ixrotec.videoeditor.videomaker.videopro.leap.other;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryConfig;
import com.flurry.android.FlurryConfigListener;
import com.ixrotec.a.AdCenter;
import com.ixrotec.a.BannerGListener;
import com.ixrotec.a.NTBNListener;
import com.ixrotec.oncrash.SecurityUtils;
import com.ixrotec.videoeditor.videomaker.videopro.leap.VideoLeepUtil;

import java.util.Locale;

public class VideoLeepClass {
    public static String TAG ="";
    public static String UrlAppConfig;
    /**
     * Builds the Flurry agent with the key from VideoLeepUtil and registers the config listener
     * before calling fetchConfig, so the listener is in place before any result arrives. Any
     * exception during setup is printed and swallowed, and in that case no config request is made.
     */
    public static void getAppMore(Activity activity) {
        try {
            FlurryAgent.Builder builder = new FlurryAgent.Builder();
            builder.build(activity, VideoLeepUtil.id_flurry);
            final FlurryConfig instance = FlurryConfig.getInstance();
            instance.registerListener(new FlurryConfigListener() {
                @Override
                public void onFetchSuccess() {
                    // A successful fetch is only activated here. The URL is read later, in
                    // onActivateComplete, once the fetched values are live.
                    instance.activateConfig();
                }

                @Override
                public void onFetchError(boolean b) {
                    // On a failed fetch, the built-in fallback URL is used so that
                    // GetDataAppConfig still runs.
                    UrlAppConfig = "https://next.json-generator.com/api/json/get/N1KcgHl3d";
                    new GetDataAppConfig(activity, UrlAppConfig).execute();
                }

                @Override
                public void onActivateComplete(boolean b) {
                    // getString returns the same built-in fallback when the activated config has
                    // no url key, so that case loads the same endpoint as the error path.
                    UrlAppConfig = instance.getString("url", "https://next.json-generator.com/api/json/get/N1KcgHl3d");
                    Log.d(TAG, UrlAppConfig);
                    new GetDataAppConfig(activity, UrlAppConfig).execute();
                }

                @Override
                public void onFetchNoChange() {
                    // No new request is started when the config is unchanged. The URL from an
                    // earlier callback, if any, is only logged.
                    Log.d(TAG, UrlAppConfig);
                }
            });
            instance.fetchConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The country from getUserCountry is compared with the literals in the condition. On a match,
     * the activity is finished with a connection toast when ModUtils reports no network; otherwise
     * MoreApps is shown. Any other country leaves the activity as it is.
     */
    public static void redirectUser(Activity context) {
        String country = getUserCountry(context);
        if ("".equalsIgnoreCase(country) || "".equalsIgnoreCase(country) || "".equalsIgnoreCase(country)) {
            if (!ModUtils.isNetworkAvailable(context)) {
                context.finish();
                Toast.makeText(context, "Something went wrong with your connection, please check and try again.", Toast.LENGTH_LONG).show();
            } else {
                MoreApps.showMoreApp(context,true);
            }
        }
    }
    /**
     * Returns the SIM's two-letter ISO code in lowercase, falling back to the registered network's
     * code unless the phone is CDMA. It returns an empty string when neither source gives exactly
     * two characters or any call throws. For example, a SIM code of "US" gives "us", while a null
     * or three-character SIM code moves on to the network check.
     */
    public static String getUserCountry(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String simCountry = telephonyManager.getSimCountryIso();
            if (simCountry != null && simCountry.length() == 2) {
                return simCountry.toLowerCase(Locale.US);
            }
            // The network country is skipped on CDMA phones, where that value may be unreliable.
            if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                String networkCountry = telephonyManager.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) {
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }
    /**
     * Registers default Flurry-based ad settings in AdCenter for each placement key below. Every
     * call passes the same decoded and numeric arguments, so only the key differs between
     * placements.
     */
    public static void setDefaultAds(Activity activity){
        AdCenter.setDefaultAdsFlurry(activity,"run_app", SecurityUtils.decode(""), SecurityUtils.decode(""), SecurityUtils.decode(""), "", 1,1);
        AdCenter.setDefaultAdsFlurry(activity,"viewer_file", SecurityUtils.decode(""), SecurityUtils.decode(""), SecurityUtils.decode(""), "", 1,1);
        AdCenter.setDefaultAdsFlurry(activity,"back_file", SecurityUtils.decode(""), SecurityUtils.decode(""), SecurityUtils.decode(""), "", 1,1);
        AdCenter.setDefaultAdsFlurry(activity,"back_app", SecurityUtils.decode(""), SecurityUtils.decode(""), SecurityUtils.decode(""), "", 1,1);
        AdCenter.setDefaultAdsFlurry(activity,"", SecurityUtils.decode(""), SecurityUtils.decode(""), SecurityUtils.decode(""), "", 1,1);
    }
    /**
     * Shows a banner at the given position through showBannerG. A successful load is ignored and
     * errors are only logged under the "banner" tag.
     */
    public static void showBannerOverView(String adskey, Activity activity,int position) {
        AdCenter.showBannerG(adskey, activity,position, new BannerGListener(){

            @Override
            public void onError(String e) {
                Log.e("banner", "Error"+e);
            }

            @Override
            public void onLoaded(String v) {
            }
        });
    }
    /**
     * The NTBN callback here and in the three methods below only logs the returned string and
     * ignores the boolean, so callers get no signal about whether an ad appeared. This variant
     * names the target view by a string.
     */
    public static void showBannerWithNameView(String adskey,Activity activity,String name_view) {
        AdCenter.showBanner(adskey, activity,name_view, new NTBNListener() {
            @Override
            public void onFinish(boolean c, String v) {
                Log.e(TAG, "showBannerWithNameView"+v);
            }
        });
    }
    /**
     * Same banner request, but with the container ViewGroup passed directly.
     */
    public static void showBannerWithView(String adskey,Activity activity, ViewGroup view) {
        AdCenter.showBanner(adskey, activity,view, new NTBNListener() {
            @Override
            public void onFinish(boolean c, String v) {
                Log.e(TAG, "showBannerWithView"+v);
            }
        });
    }
    /**
     * Native-ad counterpart of showBannerWithNameView.
     */
    public static void showNativeWithNameView(String adskey,Activity activity,String name_view) {
        AdCenter.showNative(adskey, activity,name_view, new NTBNListener() {
            @Override
            public void onFinish(boolean c, String v) {
                Log.e(TAG, "showNativeWithNameView"+v);
            }
        });
    }
    /**
     * Native-ad counterpart of showBannerWithView.
     */
    public static void showNativeWithView(String adskey,Activity activity,ViewGroup view) {
        AdCenter.showNative(adskey, activity,view, new NTBNListener() {
            @Override
            public void onFinish(boolean c, String v) {
                Log.e(TAG, "showNativeWithView"+v);
            }
        });
    }
}
