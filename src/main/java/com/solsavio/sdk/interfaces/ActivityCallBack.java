/*
 * Declares the hooks a game calls from its Application and Activity: three application hooks that
 * each take the Application, and twelve activity hooks named after the matching Activity callbacks
 * with a gr prefix.
 */
package com.solsavio.sdk.interfaces;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * The application and activity hooks that a game forwards to the SDK.
 */
public interface ActivityCallBack {

    void grOnAppCreate(Application application);

    void grOnAppAttachBaseContext(Application application, Context base);

    void grOnAppConfigurationChanged(Application application, Configuration newConfig);

    /**
     * Only this hook and grOnRequestPermissionsResult receive the Activity; the other activity
     * hooks pass none.
     */
    void grOnActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    void grOnConfigurationChanged(Configuration newConfig);

    void grOnCreate(Bundle savedInstanceState);

    void grOnDestroy();

    void grOnNewIntent(Intent intent);

    void grOnPause();

    void grOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void grOnRestart();

    void grOnResume();

    void grOnSaveInstanceState(Bundle outState);

    void grOnStart();

    void grOnStop();
}
