/*
 * An activity that finishes inside onCreate, so opening it closes it at once without showing a
 * screen.
 */
package com.ellalin.desktop.module.common.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ManageSpaceActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
