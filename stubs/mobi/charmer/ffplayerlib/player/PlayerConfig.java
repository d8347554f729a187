package mobi.charmer.ffplayerlib.player;

import android.content.Context;

/**
 * Stand-in for the media engine's settings. Save folder: the engine reads saveFolderPath (see
 * VideoProject.getSavePath), under the root saveRootPath; empty or null means the default folder.
 */
public class PlayerConfig {
    public static Context context;
    public static String appName;
    public static boolean isLowPhone, isMediumPhone;
    public static String saveFolderPath, saveRootPath;
    public static String rootDirName = "MyMovie";
}
