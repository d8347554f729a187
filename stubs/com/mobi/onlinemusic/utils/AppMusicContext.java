// Stand-in for the music module's context holder.
package com.mobi.onlinemusic.utils;

import android.content.Context;

public final class AppMusicContext {
    public static Context context;

    private AppMusicContext() {}
}
