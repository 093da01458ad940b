package com.ellalin.barcode.app;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

/**
 * Starts the code scanner and reads what it found.
 */
public class Capture {
    static final String EXTRA_RESULT = "com.ellalin.barcode.SCAN_RESULT";

    private Capture() {
    }

    /**
     * Opens the scanner; its result comes back to the fragment's onActivityResult with requestCode.
     */
    public static void startScanForFragment(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.requireContext(), CaptureActivity.class), requestCode);
    }

    /**
     * The scanned text, or null when the scan was cancelled.
     */
    public static String scanForResult(int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return null;
        }
        return data.getStringExtra(EXTRA_RESULT);
    }
}
