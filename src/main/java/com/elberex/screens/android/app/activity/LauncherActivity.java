package com.elberex.screens.android.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.elberex.screens.android.app.BaseApplication;

/**
 * Entry of the app: asks the application to start, passing the link it was launched with, if any,
 * and ends; the start module's activity takes over.
 */
public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((BaseApplication) getApplication()).start(getIntent().getData());
        finish();
    }
}
