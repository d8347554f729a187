package com.ixrotec.videoeditor.utils;

import android.content.Context;

import com.mobi.onlinemusic.utils.MusicSysConfig;

import java.io.File;

/**
 * Start-up work that touches storage, run off the main thread once the home screen is up: it makes
 * the save folder and the music folder the app writes to.
 */
public class AppInitializer {
    public static void init(Context context) {
        StudioInfoProvider.getSaveFolder().mkdirs();
        new File(MusicSysConfig.dir).mkdirs();
    }
}
