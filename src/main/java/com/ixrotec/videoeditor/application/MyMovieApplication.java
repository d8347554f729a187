/*
 * Sets up process-wide state once, when the application starts. onCreate stores the application
 * context, derives locale and screen-size flags, loads shared typefaces, and copies them with
 * other settings into static fields of the player, music, Giphy and track libraries. Static
 * helpers read connectivity state and screen width, and PhoneWidth depends on context, which
 * onCreate assigns first. The locale flags are decided before the app name and the optional ad
 * SDK, since both branch on SysConfig.isChina.
 */
package com.ixrotec.videoeditor.application;

import android.content.Context;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import androidx.multidex.MultiDexApplication;

import com.ixrotec.videoeditor.activity.SysConfig;
import com.ixrotec.videoeditor.billing.BillingManger;
import com.ixrotec.videoeditor.resources.EffectItemMananger;
import com.mobi.giphy.utils.GiphySysConfig;
import com.mobi.giphy.utils.GiphyUrlKey;
import com.mobi.giphy.utils.UITextFont;
import com.mobi.onlinemusic.utils.AppMusicContext;
import com.mobi.onlinemusic.utils.MusicSysConfig;
import com.mobi.onlinemusic.utils.Network;

import ads.sdk.core.api.AdManager;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import mobi.charmer.ffplayerlib.player.PlayerConfig;
import mobi.charmer.lib.instatextview.resource.manager.FontManager;
import mobi.charmer.lib.instatextview.textview.InstaTextView;
import mobi.charmer.lib.sysutillib.FolderPrefs;
import mobi.charmer.lib.sysutillib.ScreenUtil;
import mobi.charmer.videotracks.TrackResources;

import org.xutils.x;

public class MyMovieApplication extends MultiDexApplication {

    /**
     * Loaded from assets in onCreate and null before that; also handed to the Giphy, music and
     * track libraries.
     */
    public static Typeface TextFont;
    public static Typeface NumberFont;
    public static Typeface HomeFont;

    /**
     * Exactly one of these three is set in onCreate, chosen by screen width.
     */
    public static boolean isLowPhone;
    public static boolean isMediumPhone;
    public static boolean isHighPhone;

    public static Context context;

    /**
     * Set in onCreate: true only when the active network is mobile and the Wi-Fi check does not
     * also pass.
     */
    public static boolean isMobileEnableFlow;

    /**
     * Returns true only when a ConnectivityManager exists and its active network is available and
     * of mobile type; with no active network it returns false.
     */
    public static boolean isMobileEnable(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
            return false;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni!=null && ni.isAvailable() && ni.getType()==ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Same check as isMobileEnable, but for the Wi-Fi network type.
     */
    public static boolean isWiFiEnable(Context context){
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm == null){
            return false;
        }
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni!=null && ni.isAvailable() && ni.getType()==ConnectivityManager.TYPE_WIFI;
    }

    public static int PhoneWidth(){
        return ScreenUtil.getScreenWidth(context);
    }

    /**
     * Removes repeated elements in place through a HashSet, then returns the same list object.
     * Element order is not kept, and equality follows each element's equals and hashCode; for
     * example [a, b, a] ends as a and b in hash order.
     */
    public static List removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because PhoneWidth, PlayerConfig and the later setup steps all use this
        // context.
        context = getApplicationContext();
        PlayerConfig.context = context;

        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();


        x.Ext.init(this);


        // zh counts as China unless the country is TW or HK; for example zh with CN sets both
        // flags, while zh with TW sets neither.
        if(("zh".equals(language) && !"TW".equals(country) && !"HK".equals(country))){
            SysConfig.isChina = true;
            MusicSysConfig.isChina = true;

        }

        if(SysConfig.isChina){
            PlayerConfig.appName = "微剪辑";
        }else{
            PlayerConfig.appName = "MyMovie";
        }





        // Both ar and fa set the isArabic flag in all three config classes.
        if(language.equals("ar") || language.equals("fa")){
            SysConfig.isArabic = true;
            MusicSysConfig.isArabic = true;
            GiphySysConfig.isArabic = true;
        }

        // These three assets must exist, because createFromAsset throws here otherwise and none of
        // the later setup steps would run.
        TextFont = Typeface.createFromAsset(getAssets(), "home/Gotham_Medium.otf");
        HomeFont = Typeface.createFromAsset(getAssets(), "home/Futura.ttc");
        NumberFont = Typeface.createFromAsset(getAssets(), "home/mymovie_number.ttf");


        int screenWidth = ScreenUtil.getScreenWidth(context);

        // Thresholds are in pixels: a 640-wide screen is low, 720 is medium and 1080 is high.
        if (screenWidth <= 640) {
            isLowPhone = true;
        } else if (screenWidth <= 720) {
            isMediumPhone = true;
        } else {
            isHighPhone = true;
        }


        // Only the low and medium flags are copied into PlayerConfig.
        PlayerConfig.isLowPhone = isLowPhone;
        PlayerConfig.isMediumPhone = isMediumPhone;

        // Collects one Typeface per FontManager entry, in index order, and installs the list for
        // InstaTextView.
        List<Typeface> tfList = new LinkedList<>();
        FontManager fontManager = FontManager.getInstance();
        int fontCount = fontManager.getCount();
        Typeface typeface;
        for (int i = 0; i < fontCount; i++) {
            typeface = fontManager.getRes(i).getFontTypeface(getApplicationContext());
            tfList.add(typeface);
        }
        InstaTextView.setTfList(tfList);

        // Set only when the active network is mobile; the Wi-Fi check then clears it again.
        if(isMobileEnable(context)){
            isMobileEnableFlow = true;

            if(isWiFiEnable(context)){
                isMobileEnableFlow = false;
            }

        }


        GiphyUrlKey.key = "YOUR_GIPHY_API_KEY";
        UITextFont.UIFont = TextFont;

        // Called so the billing instance is created with the application context; the return value
        // is not kept.
        BillingManger.getInstance(context);

        AppMusicContext.context = context;
        MusicSysConfig.TextFont = TextFont;
        MusicSysConfig.isMymovie = true;
        // The music directory is a dot-prefixed folder under the external storage root.
        MusicSysConfig.dir = Environment.getExternalStorageDirectory().getPath() + "/MyMovie/.music/";

        Network.isMobileEnableFlow(context);


        // Saved folder choices are read back from preferences into PlayerConfig.
        PlayerConfig.saveFolderPath = FolderPrefs.getString(context,"select_folder_save_prefs_name","select_folder_save_key");
        PlayerConfig.saveRootPath = FolderPrefs.getString(context,"select_folder_save_root_path","select_folder_save_root_path_key");


        if(SysConfig.isChina){

            try {
                // Loads the ad holder by name only on the China path; if the class is absent,
                // Class.forName throws, the catch below only prints the error, and startup
                // continues.
                Class clazz = Class.forName("mobi.charmer.toutiaoad.config.TTAdManagerHolder");
                if(clazz!=null){

                    Object obj = clazz.getConstructor().newInstance();
                    // The instance is used only if it implements AdManager, and initSdk runs
                    // before startSdk.
                    if(obj instanceof AdManager){
                        AdManager adManager = (AdManager)obj;
                        adManager.initSdk("YOUR_AD_APP_ID",context);
                        adManager.startSdk(context);

                    }


                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Runs last, after both fonts are loaded, since they are passed in here.
        TrackResources.init(context,TextFont,NumberFont, EffectItemMananger.getInstance(context));
    }
}
