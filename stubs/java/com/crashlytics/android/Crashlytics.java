// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), a crash-reporting service
// that no public registry serves. It reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
