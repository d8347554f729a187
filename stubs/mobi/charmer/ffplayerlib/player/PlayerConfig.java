package mobi.charmer.ffplayerlib.player;

import android.content.Context;

/**
 * Stand-in for the media engine's settings. Save folder: the engine reads saveFolderPath (see
 * VideoProject.getSavePath); callers also name saveFolder, saveRootPath, selectedPath and
 * selectedRootPath.
 */
public class PlayerConfig {
    public static Context context;
    public static Context appContext;
    public static String appName;
    public static boolean isLowPhone, isMediumPhone;
    public static String saveFolder, saveFolderPath, saveRootPath, selectedPath, selectedRootPath;
    public static String rootDirName = "MyMovie";
}
