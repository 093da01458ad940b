package com.ellalin.android.componentlib.utils;

import com.ellalin.android.componentlib.common.oss.IdentityHashMapOperate;

/**
 * The name OSSUploader uses for IdentityHashMapOperate; addValue, getKeys and getValues are its
 * static methods.
 */
public class IdentityHashMapUtils extends IdentityHashMapOperate {
}
