/*
 * Builds a bottom-anchored tip dialog from a layout looked up by name, with a title, a close icon,
 * optional content text, an optional cancel button and a confirm button styled through
 * DynamicButton. Click handlers read the listener fields at click time, so
 * setOnConfirmClickListener and setOnCancelClickListener can be chained after construction. Window
 * gravity and width are chosen once in init from the display's orientation at that moment, and
 * onStart reapplies system UI flags each time the dialog starts.
 */
package com.solsavio.component.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.lang.reflect.Method;

/**
 * 带与不带 cancel 按钮的对话框
 */
public class DynamicDialog extends Dialog {

    private TextView tvTitle;
    private ImageView ivRight;
    private TextView tvContent;
    private Button btnCancel;
    private Button btnConfirm;
    private View.OnClickListener onConfirmClickListener;
    private View.OnClickListener onCancelClickListener;
    /**
     * Defaults to false, so the cancel button only calls the listener and leaves the dialog open
     * unless the seven-argument constructor passes true.
     */
    private boolean cancelDismiss;


    public DynamicDialog(Activity activity, int themeResId, String title, String content, String cancel, String confirm) {
        super(activity, themeResId);
        // The close icon keeps the visibility the layout gives it; only the content-only
        // constructor below sets it visible.
        init(activity, title, content, cancel, confirm);
    }
    /**
     * isCancelDismiss 决定点击取消按钮后是否 dismiss
     */
    public DynamicDialog(Activity activity, int themeResId, String title, String content, String cancel, String confirm, boolean isCancelDismiss) {
        super(activity, themeResId);

        cancelDismiss = isCancelDismiss;
        init(activity, title, content, cancel, confirm);
    }

    /**
     * 没有cancel按钮，没有content
     */
    public DynamicDialog(Activity activity, int themeResId, String title, String confirm) {
        super(activity, themeResId);

        init(activity, title, null, null, confirm);
        // Styles the confirm button again with the same arguments init uses.
        DynamicButton.applyStyle(btnConfirm, "size_28", 72 , false, true);
    }

    /**
     * 没有cancel按钮
     */
    public DynamicDialog(Activity activity, int themeResId, String title, String content, String confirm) {
        super(activity, themeResId);

        init(activity, title, content, null, confirm);
        ivRight.setVisibility(View.VISIBLE);
        DynamicButton.applyStyle(btnConfirm, "size_28", 72 , false, true);
    }

    private void init(Activity activity, String title, String content, String cancel, String confirm) {
        Log.i("DynamicDialog", "title = " + title + ", content = " + content + ", cancel = " + cancel + ", confirm = " + confirm);
        Resources resources = activity.getResources();
        String packageName = activity.getPackageName();
        // The layout and every id below are resolved by resource name against the activity's
        // package, so those names must exist in the app's resources.
        View customView = LayoutInflater.from(activity).inflate(resources.getIdentifier("solsavio_bottom_tip_dialog", "layout", packageName), null);
        setContentView(customView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        try {
            // The background is set through a method looked up by name; if that fails, the error
            // is only printed and the layout's own background remains.
            Method method = Class.forName("com.solsavio.gamesdk.utils.GRUtils").
                    getMethod("setDialogBackground", (Class<?>[]) new Class[]{View.class});
            method.invoke(null, customView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //标题
        tvTitle = (TextView) customView.findViewById(resources.getIdentifier("solsavio_tip_title", "id", packageName));
        tvTitle.setText(title);
        tvTitle.setTextColor(StyleConfig.getColor("important"));
        //关闭标签
        ivRight = (ImageView) customView.findViewById(resources.getIdentifier("solsavio_tip_right_icon", "id", packageName));
        ivRight.setImageResource(CommonUtils.getResDrawable(activity, "gr_img_back"));
        // The close icon always dismisses, after calling the cancel listener if one is set.
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onClick(v);
                }
                dismiss();
            }
        });
        // 内容
        tvContent = (TextView) customView.findViewById(resources.getIdentifier("solsavio_tip_context", "id", packageName));
        // Null or empty content hides the text view so the dialog closes up around the title.
        if (TextUtils.isEmpty(content)) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(content);
            tvContent.setTextColor(StyleConfig.getColor("normal"));
        }
        // 取消按钮
        btnCancel = (Button) customView.findViewById(resources.getIdentifier("solsavio_tip_cancel", "id", packageName));
        // With no cancel text the button is hidden and gets neither its outline style nor a click
        // handler.
        if (TextUtils.isEmpty(cancel)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(cancel);
            DynamicButton.applyStyle(btnCancel, "size_28", 72 , true, true);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onCancelClickListener != null) {
                        onCancelClickListener.onClick(v);
                    }
                    if (cancelDismiss) {
                        dismiss();
                    }
                }
            });
        }
        //确定按钮
        btnConfirm = (Button) customView.findViewById(resources.getIdentifier("solsavio_tip_confirm", "id", packageName));
        btnConfirm.setText(confirm);
        DynamicButton.applyStyle(btnConfirm, "size_28", 72 , false, true);
        // Confirm always dismisses, after the listener runs.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmClickListener != null) {
                    onConfirmClickListener.onClick(v);
                }
                dismiss();
            }
        });
        // 设置宽高
        Window window= getWindow();
        if (window != null) {
            WindowManager.LayoutParams dialogParams = window.getAttributes();

            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

            // Landscape, where width exceeds height, anchors the dialog at the bottom start edge
            // with a width from StyleConfig.getPx(750); portrait spans the full width at the
            // bottom. A later rotation does not redo this.
            if (outMetrics.widthPixels > outMetrics.heightPixels) {
                dialogParams.gravity = Gravity.START | Gravity.BOTTOM;
                dialogParams.width = StyleConfig.getPx(activity, 750);
            } else {
                dialogParams.gravity = Gravity.BOTTOM;
                dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            }

            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(dialogParams);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            int flags = 0;
            // One of two fixed flag sets is chosen by whether the device runs API 19 or higher,
            // and it is applied to the decor view on every start.
            if (Build.VERSION.SDK_INT >= 19) {
                flags = 4870;
            } else {
                flags = 774;
            }
            window.getDecorView().setSystemUiVisibility(flags);
        }
    }

    /**
     * Same conversion as DynamicButton.parseCornerRadiusArrayToPx: each entry goes through
     * StyleConfig.getPx, and the output length equals the input length.
     */
    private static float[] parseCornerRadiusArrayToPx(Context context, JSONArray pxValues) throws JSONException {
        float[] pxArray = new float[pxValues.length()];

        for (int i = 0; i < pxValues.length(); i++) {
            pxArray[i] = StyleConfig.getPx(context , pxValues.getInt(i));
        }
        return pxArray;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    /**
     * Returns this for chaining; the listener is read at click time, so it may be set after the
     * dialog is built or shown.
     */
    public DynamicDialog setOnCancelClickListener(View.OnClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
        return this;
    }

    public DynamicDialog setOnConfirmClickListener(View.OnClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
        return this;
    }
}
