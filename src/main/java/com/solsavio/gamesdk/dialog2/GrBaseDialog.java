/*
 * Base for the SDK's full-screen login-style dialogs. At construction it sizes and places the
 * window for the screen orientation and makes the dialog non-cancelable. It turns on immersive
 * system UI each time the dialog starts. Subclasses name a layout to inflate, and initView binds a
 * shared header with a left close icon, a title and a right customer-service icon. Views are
 * looked up by resource name at runtime. The header must be bound before title or cancel settings
 * touch it, which is why setCancelable keeps its value in a field. A UI message with id -957
 * dismisses any open dialog of this kind.
 */
package com.solsavio.gamesdk.dialog2;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.widget.DynamicTextView;
import com.solsavio.gamesdk.utils.GRUtils;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.dialog.GrDialog;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ScreenUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

public abstract class GrBaseDialog extends GrDialog {

    protected ImageView iv_left, iv_right;
    protected TextView tv_title;

    public static final int TITLE_RULE_CENTER = 0;//标题居中
    public static final int TITLE_RULE_LEFT = 1;//标题左对齐
    public static final int TITLE_RULE_RIGHT = 2;//标题右对齐
    /**
     * True between showProgress and hideProgress, so subclasses can tell whether a request is
     * under way.
     */
    protected boolean isChanging = false;

    public GrBaseDialog(Activity context) {
        super(context, GrRUtil.style("solsavio_bottom_login_dialog"));
        init();
    }

    public GrBaseDialog(Activity context, int resourceId) {
        super(context, resourceId);
        init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * In landscape the window sits at the top-start corner, fills the height and is
     * StyleConfig.getPx(activity, 750) wide. In portrait it sits at the bottom, fills the width
     * and takes 80% of the display height, for example (int)(2000 * 0.8f) = 1600 px. Soft input is
     * set to adjust nothing, so the keyboard does not resize or move it.
     */
    public void init() {
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            // These lookups only feed log lines, so any exception is printed and sizing goes on.
            try {
                LogUtil.i("orientationSrc : " + getActivity().getResources().getConfiguration().orientation);
                LogUtil.i("ScreenUtils.getForcedOrientation = " + ScreenUtils.getForcedOrientation(getActivity()));
                LogUtil.i("ScreenUtils.getManifestOrientation = " + ScreenUtils.getManifestOrientation(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ScreenUtils.isLandscape4Config(getActivity())) {
                params.gravity = Gravity.TOP | Gravity.START;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                params.width = StyleConfig.getPx(getActivity(), 750);
            } else {
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                DisplayMetrics dm = new DisplayMetrics();
                window.getWindowManager().getDefaultDisplay().getMetrics(dm);
                params.height = (int) (dm.heightPixels * 0.8f);
            }
            LogUtil.i("params.width = " + params.width + " params.height = " + params.height);
            LogUtil.i("activity : " + getActivity());
            window.setAttributes(params);
        }

        // Subclasses that want back-button closing must call setCancelable(true) after this
        // constructor has run.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            // hide status bar and navigation; sticky immersive mode from KitKat on
            int uiOption = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // Set again on every start, so each time the dialog is shown it comes back up in
            // immersive mode.
            window.getDecorView().setSystemUiVisibility(uiOption);
        }
    }

    /**
     * The left icon's visibility follows the remembered cancelable flag, because setCancelable may
     * have been called before these views existed.
     */
    public void initBaseView() {
        iv_left = (ImageView) findViewByIdName("iv_left");
        tv_title = (TextView) findViewByIdName("tv_title");
        iv_right = (ImageView) findViewByIdName("iv_right");
        iv_right.setOnClickListener(onClickListener);

        iv_left.setVisibility( cancelable ? View.VISIBLE : View.GONE );
        iv_left.setOnClickListener(onClickListener);
        DynamicTextView.applyStyle( tv_title, "size_32_bold", "important");
        setDialogBackground();
    }

    /**
     * The four rules are removed first so that repeated calls do not pile up conflicting
     * alignments. The title view must sit in a RelativeLayout for the cast. Left and right
     * alignment also set margins, 44 to the side and 48 from the top, falling back to those
     * numbers if the resources are missing, and switch to the size_48 text size. Center alignment
     * keeps the current margins and size.
     */
    public void setTitleRule(int type) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_title.getLayoutParams();
        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP);

        if (type == TITLE_RULE_CENTER) {
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        } else if (type == TITLE_RULE_LEFT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.setMargins(StyleConfig.getPx(getContext(), "gr_dp_44", 44),
                    StyleConfig.getPx(getContext(), "gr_dp_48", 48), 0, 0);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, StyleConfig.getTextSize(getContext(), "size_48") );
        } else if (type == TITLE_RULE_RIGHT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            int recordMargin = StyleConfig.getPx(getContext(), "gr_dp_44", 44);
            layoutParams.setMargins(0, StyleConfig.getPx(getContext(), "gr_dp_48", 48), recordMargin, 0);
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, StyleConfig.getTextSize(getContext(), "size_48") );
        }
        tv_title.setLayoutParams(layoutParams);
    }

    /**
     * Each side's pixel size comes from a resource named after its number, for example left = 20
     * looks up "gr_dp_20" and falls back to 44 if there is none. The params are set back on the
     * view even when they carry no margins.
     */
    public void setMargin(View view, ViewGroup.LayoutParams layoutParams, int left, int top, int right, int bottom) {
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) layoutParams;
            margin.setMargins(StyleConfig.getPx(getContext(), "gr_dp_" + left, 44),
                    StyleConfig.getPx(getContext(), "gr_dp_" + top, 44),
                    StyleConfig.getPx(getContext(), "gr_dp_" + right, 44),
                    StyleConfig.getPx(getContext(), "gr_dp_" + bottom, 44));
        }
        view.setLayoutParams(layoutParams);
    }

    public abstract String layoutName();

    @Override
    public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
        // The subclass's layoutName is resolved to a layout id by name at inflate time, so a
        // misspelled name only shows up when the dialog is built.
        return LayoutInflater.from(getContext()).inflate(GrRUtil.layout(layoutName()), null);
    }

    @Override
    public void initView(View root) {
        initBaseView();
    }

    /**
     * Keeps the last setCancelable value for initBaseView, because the icon it controls may not be
     * inflated yet.
     */
    private boolean cancelable = false;

    @Override
    public void setCancelable(boolean cancel) {
        super.setCancelable(cancel);
        cancelable = cancel;
        // Null before initView has bound the header; in that case the field alone carries the
        // value.
        if (iv_left != null) {
            iv_left.setVisibility( cancel ? View.VISIBLE : View.GONE );
        }
    }

    protected boolean isInvalidClick() {
        return GRUtils.isInvalidClick();
    }

    /**
     * The right icon opens customer service and the left icon cancels the dialog. Both are dropped
     * when GRUtils reports the click invalid.
     */
    private final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isInvalidClick()) return;
            if (v == iv_right) {
                showCustomerService();
            } else if (v == iv_left) {
                cancel();
            }
        }
    };

    protected void showCustomerService() {
        GRUtils.showCustomerService(GrSDK.getInstance().getContext());
    }

    protected void showProgress() {
        LogUtil.i("showProgress" + this.getClass().getName());
        isChanging = true;
        GRUtils.showProgress();
    }

    protected void hideProgress() {
        LogUtil.i("hideProgress" + this.getClass().getName());
        isChanging = false;
        GRUtils.hideProgress();
    }

    /**
     * Resolves the id by name in the context's package at run time. The generic return type means
     * a wrong view type fails with ClassCastException where the result is assigned, not here.
     */
    public <T extends View> T findViewByIdName(String id) {
        return findViewById(getResources().getIdentifier(id, "id", getPackageName()));
    }

    public <T extends View> T findViewByIdName(View parent, String id) {
        return parent.findViewById(getResources().getIdentifier(id, "id", getPackageName()));
    }

    /**
     * Both setTitle overloads write straight to tv_title, so they may only be called after
     * initBaseView has run.
     */
    @Override
    public void setTitle(int resId) {
        tv_title.setText(resId);
    }

    protected void setTitle(String text) {
        tv_title.setText(text);
    }

    protected void setDialogBackground() {
        GRUtils.setDialogBackground(getCurrentView());
    }

    protected Resources getResources() {
        return getContext().getResources();
    }

    protected String getPackageName() {
        return getContext().getPackageName();
    }

    @Override
    public void updata(View view) {

    }

    @Override
    public void handleMessage(UiMessageUtils.UiMessage uiMessage) {
        super.handleMessage(uiMessage);
        // Any dialog of this kind closes when this message id is broadcast through UiMessageUtils.
        if (uiMessage.getId() == -957) {
            dismiss();
        }
    }

    public ImageView getIvRight() {
        return iv_right;
    }

}
