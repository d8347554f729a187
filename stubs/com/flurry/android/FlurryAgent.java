// Stand-in for the Flurry agent: building a session only keeps the api key.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    static String apiKey;

    private FlurryAgent() {}

    public static final class Builder {
        public void build(Context context, String key) { apiKey = key; }
    }
}
