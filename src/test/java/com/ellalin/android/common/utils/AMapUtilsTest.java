/*
 * Adds a package named com.autonavi.minimap to Robolectric's package manager and checks that
 * AMapUtils.isInstall, given the same application, reports it.
 */
package com.ellalin.android.common.utils;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.ellalin.desktop.StandInTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The AMap app counts as installed when the package manager knows it. */
public class AMapUtilsTest extends StandInTestCase {

    @Test
    public void anInstalledAMapIsFound() {
        PackageInfo aMap = new PackageInfo();
        aMap.packageName = "com.autonavi.minimap";
        // The package is given an ApplicationInfo with the same package name, as an installed
        // package's info carries one.
        aMap.applicationInfo = new ApplicationInfo();
        aMap.applicationInfo.packageName = aMap.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(aMap);
        assertTrue(AMapUtils.isInstall(RuntimeEnvironment.getApplication()));
    }
}
