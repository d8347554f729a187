// Stand-in for the xUtils entry point: nothing here needs the application, so init does nothing.
package org.xutils;

import android.app.Application;

public final class x {
    private x() {}

    public static final class Ext {
        private Ext() {}

        public static void init(Application application) {}
    }
}
