package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the old support library's ActivityOptionsCompat, the type arouter-api's Postcard takes:
 * it carries the options bundle of an AndroidX ActivityOptionsCompat.
 */
public class ActivityOptionsCompat {

    private final Bundle mBundle;

    public ActivityOptionsCompat(Bundle bundle) {
        mBundle = bundle;
    }

    public Bundle toBundle() {
        return mBundle;
    }
}
