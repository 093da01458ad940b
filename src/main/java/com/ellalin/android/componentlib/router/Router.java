/*
 * Wraps one ARouter Postcard built from a path or Uri and offers chainable setters that put
 * extras, flags and transition options on it before navigation. Each setter runs checkPostcard,
 * forwards to the Postcard method of the same kind and returns this, so calls chain until one of
 * the navigation overloads launches the route. Overloads without a callback supply a
 * NavLogCallback, and the Activity overloads also pass a request code. inject and
 * navigationService go straight to the ARouter singleton and never touch the postcard.
 */
package com.ellalin.android.componentlib.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.core.app.ActivityOptionsCompat;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;

public class Router {


    /**
     * Set only by the private constructor, and every setter changes this one Postcard, so a Router
     * that is reused carries its earlier extras and flags into the next navigation.
     */
    private Postcard postcard;

    private Router(Postcard postcard) {
        this.postcard = postcard;
    }

    /**
     * Starts a chain with the Postcard ARouter builds for the path, e.g.
     * route("/app/main").withInt("id", 3).navigation().
     */
    public static Router route(String path) {
        return new Router(ARouter.getInstance().build(path));
    }

    public static Router route(Uri uri) {
        return new Router(ARouter.getInstance().build(uri));
    }

    /**
     * Works on the ARouter singleton, not on this router's postcard, so any Router instance gives
     * the same result.
     */
    public void inject(Object object) {
        ARouter.getInstance().inject(object);
    }

    /**
     * Throws IllegalArgumentException when postcard is null and otherwise returns true; it never
     * returns false, so callers ignore the result.
     */
    private boolean checkPostcard() {
        if (postcard == null) {
            throw new IllegalArgumentException("Router 的 postcard 为null");
        }
        return true;
    }


    /**
     * A null bundle returns before checkPostcard, so withBundle(null) never throws and leaves the
     * postcard as it was.
     */
    public Router withBundle(Bundle bundle) {
        if (bundle == null) {
            return this;
        }
        checkPostcard();
        postcard.with(bundle);
        return this;
    }

    public Router addFlag(int flags) {
        checkPostcard();
        postcard.withFlags(flags);
        return this;
    }

    /**
     * Uses a null context and the default NavLogCallback, and returns whatever Postcard.navigation
     * returns for the route.
     */
    public Object navigation() {
        return navigation(null);
    }

    public Object navigation(Context context) {
        return navigation(context, new NavLogCallback());
    }

    /**
     * Starts for a result: requestCode goes to the Postcard overload that takes an Activity, again
     * with a NavLogCallback.
     */
    public void navigation(Activity activity, int requestCode) {
        navigation(activity, requestCode, new NavLogCallback());
    }


    public Object navigation(Context context, NavigationCallback callback) {
        checkPostcard();
        return postcard.navigation(context, callback);
    }


    public void navigation(Activity context, int requestCode, NavigationCallback callback) {
        checkPostcard();
        postcard.navigation(context, requestCode, callback);
    }

    /**
     * Looks the service up by class through the ARouter singleton; the postcard and its path play
     * no part in the lookup.
     */
    public <T> T navigationService(Class<? extends T> service) {
        return ARouter.getInstance().navigation(service);
    }


    public Router withObject(String key, Object object) {
        checkPostcard();
        postcard.withObject(key, object);
        return this;
    }

    public Router withString(String key, String value) {
        checkPostcard();
        postcard.withString(key, value);
        return this;
    }

    public Router withBoolean(String key, boolean value) {
        checkPostcard();
        postcard.withBoolean(key, value);
        return this;
    }

    public Router withShort(String key, short value) {
        checkPostcard();
        postcard.withShort(key, value);
        return this;
    }

    public Router withInt(String key, int value) {
        checkPostcard();
        postcard.withInt(key, value);
        return this;
    }

    public Router withLong(String key, long value) {
        checkPostcard();
        postcard.withLong(key, value);
        return this;
    }

    public Router withDouble(String key, double value) {
        checkPostcard();
        postcard.withDouble(key, value);
        return this;
    }

    public Router withByte(String key, byte value) {
        checkPostcard();
        postcard.withByte(key, value);
        return this;
    }

    public Router withChar(String key, char value) {
        checkPostcard();
        postcard.withChar(key, value);
        return this;
    }

    public Router withFloat(String key, float value) {
        checkPostcard();
        postcard.withFloat(key, value);
        return this;
    }

    public Router withCharSequence(String key, CharSequence value) {
        checkPostcard();
        postcard.withCharSequence(key, value);
        return this;
    }

    public Router withParcelable(String key, Parcelable value) {
        checkPostcard();
        postcard.withParcelable(key, value);
        return this;
    }

    public Router withParcelableArray(String key, Parcelable[] value) {
        checkPostcard();
        postcard.withParcelableArray(key, value);
        return this;
    }

    public Router withParcelableArrayList(String key, ArrayList<? extends Parcelable> value) {
        checkPostcard();
        postcard.withParcelableArrayList(key, value);
        return this;

    }

    public Router withSparseParcelableArray(String key, SparseArray<? extends Parcelable> value) {
        checkPostcard();
        postcard.withSparseParcelableArray(key, value);
        return this;
    }

    public Router withIntegerArrayList(String key, ArrayList<Integer> value) {
        checkPostcard();
        postcard.withIntegerArrayList(key, value);
        return this;
    }

    public Router withStringArrayList(String key, ArrayList<String> value) {
        checkPostcard();
        postcard.withStringArrayList(key, value);
        return this;
    }

    public Router withCharSequenceArrayList(String key, ArrayList<CharSequence> value) {
        checkPostcard();
        postcard.withCharSequenceArrayList(key, value);
        return this;
    }

    public Router withSerializable(String key, Serializable value) {
        checkPostcard();
        postcard.withSerializable(key, value);
        return this;
    }

    public Router withByteArray(String key, byte[] value) {
        checkPostcard();
        postcard.withByteArray(key, value);
        return this;
    }

    public Router withShortArray(String key, short[] value) {
        checkPostcard();
        postcard.withShortArray(key, value);
        return this;
    }

    public Router withCharArray(String key, char[] value) {
        checkPostcard();
        postcard.withCharArray(key, value);
        return this;
    }

    public Router withFloatArray(String key, float[] value) {
        checkPostcard();
        postcard.withFloatArray(key, value);
        return this;
    }

    public Router withCharSequenceArray(String key, CharSequence[] value) {
        checkPostcard();
        postcard.withCharSequenceArray(key, value);
        return this;
    }

    /**
     * Unlike withBundle(Bundle), this stores the bundle as a single extra under key, and a null
     * value is passed on instead of being skipped.
     */
    public Router withBundle(String key, Bundle value) {
        checkPostcard();
        postcard.withBundle(key, value);
        return this;
    }

    /**
     * Both values go to Postcard.withTransition as the enter and exit animations of the activity
     * being opened.
     */
    public Router withTransition(int enterAnim, int exitAnim) {
        checkPostcard();
        postcard.withTransition(enterAnim, exitAnim);
        return this;
    }

    public Router withOptionsCompat(ActivityOptionsCompat compat) {
        checkPostcard();
        // The Postcard takes the older support-library ActivityOptionsCompat, so the AndroidX
        // options are rebuilt from their Bundle, while null is passed through as null.
        postcard.withOptionsCompat(compat == null ? null : new android.support.v4.app.ActivityOptionsCompat(compat.toBundle()));
        return this;
    }
}
