// Stand-in for the GIPHY module's api key holder.
package com.mobi.giphy.utils;

public final class GiphyUrlKey {
    public static String key;

    private GiphyUrlKey() {}
}
