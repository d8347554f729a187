// Stand-in for the xUtils entry point: init only keeps the application.
package org.xutils;

import android.app.Application;

public final class x {
    static Application app;

    private x() {}

    public static final class Ext {
        private Ext() {}

        public static void init(Application application) { app = application; }
    }
}
