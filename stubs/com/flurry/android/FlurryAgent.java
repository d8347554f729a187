// Stand-in for the Flurry agent: there is no analytics server, so building a session does nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {}

    public static final class Builder {
        public void build(Context context, String key) {}
    }
}
