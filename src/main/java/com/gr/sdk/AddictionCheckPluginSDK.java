/*
 * Implements the addiction-check plugin, where only addictionShow acts: it builds an
 * AddictionCheckDialog for the given activity and type and shows it. The age-tip, pause and start
 * callbacks only log. start reports true, and isSupportMethod accepts every method name.
 */
package com.gr.sdk;

import android.app.Activity;

import com.solsavio.sdk.pluginInterface.GRAddictionCheck;
import com.solsavio.sdk.utils.LogUtil;
import com.gr.sdk.addiction.AddictionCheckDialog;

public class AddictionCheckPluginSDK implements GRAddictionCheck {


    /**
     * The activity argument is not stored, so each addictionShow call uses the activity passed to
     * that call.
     */
    public AddictionCheckPluginSDK(Activity activity) {

    }

    @Override
    public void addictionShow(Activity activity, int type) {
        AddictionCheckDialog addictionCheckDialog = new AddictionCheckDialog(activity,type);
        addictionCheckDialog.show();
    }

    @Override
    public void ageWarnTipsDismiss(Activity activity) {
        LogUtil.i("ageWarnTipsDismiss");
    }

    @Override
    public void ageWarnTipsShow(Activity activity) {
        LogUtil.i("ageWarnTipsShow");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }

    @Override
    public void pause() {
        LogUtil.i("pause");
    }

    @Override
    public boolean start(Activity activity, int type) {
        LogUtil.i("start activity = ",activity + " type = ",type);
        return true;
    }
}
