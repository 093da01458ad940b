package android.support.v4.app;

import android.os.Bundle;

/**
 * Stand-in for the old support library's Fragment, which arouter-api checks a route's target against:
 * the app has no support-library fragments, so nothing is one.
 */
public class Fragment {

    private Bundle mArguments;

    public void setArguments(Bundle args) {
        mArguments = args;
    }
}
