/*
 * Lets the user choose an ID photo through AddictionSelectDialog (camera or gallery), previews it,
 * and on commit turns the bitmap into a stream for ImageHelper.scanPic. The scan's status and data
 * are forwarded unchanged to the callback given to the constructor. selectedBitmap is the shared
 * state: the picture callback sets it and the commit branch reads it, and the commit button is
 * enabled only once a picture has arrived. The dialog does not close itself after a scan;
 * AddictionCheckDialog dismisses it when the result parses.
 */
package com.gr.sdk.addiction;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.utils.CornerRadiusUtil;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.gamesdk.dialog2.GrBaseDialog;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.gr.sdk.ocr.ImageHelper;

import java.io.InputStream;

/**
 * 拍照实名认证入口
 */
public class AddictionScanDialog extends GrBaseDialog {
    private TextView tipsText;
    private ImageView frontImageView;
    private Button reselectButton;
    private Button commitButton;
    private TextView customerServicePreText;
    private TextView customerServiceText;

    /**
     * May be null, in which case scan results are dropped after progress is hidden.
     */
    private final ApiCallBack<Object> callback;
    /**
     * Null until takePicture reports status 1000; each new picture replaces it, and a failed
     * retake keeps the previous one.
     */
    private Bitmap selectedBitmap;

    public AddictionScanDialog(Activity activity, ApiCallBack<Object> callBack) {
        super(activity);
        callback = callBack;
        setCancelable(true);
    }

    @Override
    public String layoutName() {
        return "gr_addiction_scan";
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        setTitle(GrRUtil.string("gr_addiction_scan_title"));
        setTitleRule(1);
        tipsText = findViewByIdName(contentView, "gr_addiction_scan_tips");
        tipsText.setTextColor(StyleConfig.getColor("normal"));
        frontImageView = findViewByIdName(contentView, "gr_addiction_scan_iv_front");
        frontImageView.setOnClickListener(this);
        reselectButton = findViewByIdName(contentView, "gr_addiction_scan_reselect");
        reselectButton.setOnClickListener(this);
        // Rounds the reselect button with radii from the "button_corner_radius" style entry. Any
        // failure, such as a missing key, is only printed and the button keeps its default
        // background.
        try {
            float[] cornerRadiusArray = DynamicButton.parseCornerRadiusArrayToPx(getContext(),
                    StyleConfig.getConfig().getJSONArray("button_corner_radius"));
            CornerRadiusUtil.setCornerRadius(reselectButton, cornerRadiusArray, Color.WHITE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        commitButton = findViewByIdName(contentView, "gr_addiction_scan_commit");
        commitButton.setOnClickListener(this);
        // selectedBitmap is still null when the view is built, so commit starts disabled and
        // styled to match.
        commitButton.setEnabled(selectedBitmap != null);
        DynamicButton.applyStyle(commitButton, "size_28",
                0, 88, false, commitButton.isEnabled());
        customerServicePreText = findViewByIdName(contentView, "gr_addiction_scan_kf_pre");
        customerServicePreText.setTextColor(StyleConfig.getColor("important"));
        customerServiceText = findViewByIdName(contentView, "gr_addiction_scan_kf");
        customerServiceText.setOnClickListener(this);
        customerServiceText.setTextColor(StyleConfig.getColor("text_clickable"));
    }

    @Override
    public void onClick(View view) {
        if (isInvalidClick()) {
            return;
        }
        // The null check is a second guard behind the disabled button and shows a hint toast
        // instead of scanning.
        if (view == commitButton) {
            if (selectedBitmap == null) {
                ToastUtils.toastShow(CommonUtils.getResString(getActivity(), "gr_addiction_scan_text"));
                return;
            }
            InputStream inputStream = ImageHelper.bitmapToStream(selectedBitmap);
            showProgress();
            ImageHelper.scanPic(inputStream, new ApiCallBack<Object>() {
                @Override
                public void onFinished(int statusCode, Object data) {
                    // Progress is hidden before forwarding, so the receiver may dismiss this
                    // dialog straight away.
                    hideProgress();
                    if (callback != null) {
                        callback.onFinished(statusCode, data);
                    }
                }
            });
        } else if (view == customerServiceText) {
            showCustomerService();
        } else if (view == frontImageView || view == reselectButton) {
            AddictionSelectDialog selectDialog = new AddictionSelectDialog(
                    GrSDK.getInstance().getContext(),
                    new ApiCallBack<View>() {
                        @Override
                        public void onFinished(int statusCode, View data) {
                            LogUtil.i("statusCode = " + statusCode + " data = ", data);
                            if (statusCode != AddictionSelectDialog.CHOICE_CAMERA
                                    && statusCode != AddictionSelectDialog.CHOICE_GALLERY) {
                                return;
                            }
                            ImageHelper.takePicture(statusCode, new ApiCallBack<Object>() {
                                @Override
                                public void onFinished(int statusCode, Object data) {
                                    LogUtil.i("statusCode = " + statusCode + " data = ", data);
                                    // Only status 1000 is accepted, and its data is cast to
                                    // Bitmap. Glide loads the preview with the application
                                    // context, then reselect is shown and commit is enabled and
                                    // restyled.
                                    if (statusCode == 1000) {
                                        selectedBitmap = (Bitmap) data;
                                        Glide.with(GrSDK.getInstance().getApplication())
                                                .load(selectedBitmap)
                                                .into(frontImageView);

                                        reselectButton.setVisibility(selectedBitmap != null
                                                ? View.VISIBLE : View.GONE);

                                        commitButton.setEnabled(selectedBitmap != null);
                                        DynamicButton.applyStyle(commitButton,
                                                "size_28",
                                                0, 88, false, commitButton.isEnabled());
                                    }
                                }
                            });
                        }
                    });
            selectDialog.show();
        }
    }
}
