// Stand-in for Firebase Analytics; the code only declares a field of this type.
package com.google.firebase.analytics;

public final class FirebaseAnalytics {
    private FirebaseAnalytics() {}
}
