/*
 * Base for the SDK dialogs, which builds the content view in three abstract steps and ties the
 * dialog to UiMessageUtils while its window is attached. Subclasses inflate in bindLayout, find
 * and wire views in initView, then fill them in updata. onClick and handleMessage are empty
 * defaults for subclasses to override.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.solsavio.sdk.utils.UiMessageUtils;

/**
 * Base of the SDK's dialogs. onCreate inflates the layout from bindLayout, then runs initView and
 * updata, so both have run before the dialog is attached. While attached, the dialog hears the
 * UiMessageUtils messages through handleMessage.
 */
public abstract class GrDialog extends Dialog implements View.OnClickListener, UiMessageUtils.UiMessageCallback {

    /**
     * Kept separately because getContext returns the themed context the dialog was built with, not
     * necessarily the Activity itself.
     */
    private final Activity activity;
    private View currentView;

    public GrDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentView = bindLayout(LayoutInflater.from(getContext()), savedInstanceState);
        setContentView(currentView);
        // initView runs first so that the fields it finds are already set when updata fills them.
        initView(currentView);
        updata(currentView);
    }

    public abstract View bindLayout(LayoutInflater inflater, Bundle savedInstanceState);

    public abstract void initView(View view);

    public abstract void updata(View view);

    @Override
    public void onClick(View v) {
    }

    @Override
    public void handleMessage(UiMessageUtils.UiMessage message) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        UiMessageUtils.getInstance().addListener(this);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removed before super so that no message reaches a dialog whose window is gone.
        UiMessageUtils.getInstance().removeListener(this);
        super.onDetachedFromWindow();
    }

    public Activity getActivity() {
        return activity;
    }

    public View getCurrentView() {
        return currentView;
    }
}
