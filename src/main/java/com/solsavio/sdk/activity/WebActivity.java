package com.solsavio.sdk.activity;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Base of the activities that host a web page: each gives the frame that holds its web view.
 */
public abstract class WebActivity extends Activity {

    public abstract ViewGroup getFrame();
}
