/*
 * Collects a real name and an 18-character ID number, keeps the confirm button enabled only while
 * both lengths fit, and submits them through SystemService.userRealNameAuth. On a response code of
 * 0 it saves the pair as "name_id" under ID_CARD_INFO_KEY and closes. When shown, it reads that
 * saved pair back and, if it passes the same length checks, offers it in a masked confirmation
 * dialog that submits it through the same path. The error button opens AddictionScanDialog, whose
 * result is split on the underscore and written into the two inputs, which re-runs the button
 * check through the shared text watcher.
 */
package com.gr.sdk.addiction;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solsavio.component.config.StyleConfig;
import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.widget.ComponentInput;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.component.widget.DynamicDialog;
import com.solsavio.component.widget.DynamicInput;
import com.solsavio.gamesdk.dialog2.GrBaseDialog;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.StringUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import org.json.JSONObject;

/**
 * 防沉迷实名认证
 */
public class AddictionCheckDialog extends GrBaseDialog {
    /**
     * Submitted pairs are stored here as real name and ID joined by one underscore;
     * promptSavedIdInfo splits the value on that underscore.
     */
    public static final String ID_CARD_INFO_KEY = "SP_ID_CARD_INFO";
    private TextView tipsText;
    private TextView secondaryTipsText;
    private ComponentInput realNameInput;
    private ComponentInput idCardInput;
    private Button confirmButton;
    private Button errorButton;
    /**
     * Kept so the scan callback can close it after filling the inputs and so dismiss can close it
     * as well; null until the error button is first clicked, and replaced on each later click.
     */
    private AddictionScanDialog scanDialog;
    /**
     * Set once by the constructor; a value of 4 hides the left title icon and turns off cancelable
     * in initView.
     */
    private int checkType = 0;

    public AddictionCheckDialog(Activity activity, int type) {
        super(activity);
        LogUtil.i("type = " + type);
        this.checkType = type;
    }

    @Override
    public void handleMessage(UiMessageUtils.UiMessage message) {

    }

    @Override
    public String layoutName() {
        return "gr_addiction_check";
    }

    /**
     * Both inputs get the same textWatcher, so every edit in either field re-runs
     * refreshConfirmState. The confirm style is first applied with the button's current flag, then
     * refreshConfirmState recomputes it from the still-empty fields, so the button starts
     * disabled.
     */
    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        setTitle(GrRUtil.string("gr_addiction_check_title"));
        setTitleRule(1);
        tipsText = findViewByIdName(contentView, "gr_addiction_check_tips");
        tipsText.setTextColor(StyleConfig.getColor("important"));
        secondaryTipsText = findViewByIdName(contentView, "gr_addiction_check_tips2");
        secondaryTipsText.setTextColor(StyleConfig.getColor("normal"));
        realNameInput = findViewByIdName(contentView, "gr_addiction_check_realname_edit");
        DynamicInput.applyStyle(realNameInput, 3);
        realNameInput.getTvPrefix().setText(GrRUtil.string("gr_addiction_readname_tag"));
        realNameInput.getEditText().setHint(GrRUtil.string("gr_addiction_readname_hint"));
        realNameInput.getEditText().addTextChangedListener(textWatcher);
        idCardInput = findViewByIdName(contentView, "gr_addiction_check_id_card");
        DynamicInput.applyStyle(idCardInput, 3);
        idCardInput.getTvPrefix().setText(GrRUtil.string("gr_addiction_id_card_tag"));
        idCardInput.getEditText().setHint(GrRUtil.string("gr_addiction_id_card_hint"));
        idCardInput.getEditText().addTextChangedListener(textWatcher);
        confirmButton = findViewByIdName(contentView, "gr_addiction_check_confirm");
        DynamicButton.applyStyle(confirmButton, "size_28",
                0, 88, false, confirmButton.isEnabled());
        confirmButton.setOnClickListener(this);
        refreshConfirmState();

        errorButton = findViewByIdName(contentView, "gr_addiction_error");
        errorButton.setTextColor(StyleConfig.getColor("text_clickable"));
        errorButton.setOnClickListener(this);

        // With checkType 4 the left title icon is gone and setCancelable(false) is applied; any
        // other type shows the icon and stays cancelable.
        iv_left.setVisibility(checkType == 4 ? View.GONE : View.VISIBLE);
        this.setCancelable(checkType == 4 ? false : true);
    }

    /**
     * Only afterTextChanged does work. It runs after typing and also after the setText calls made
     * by the scan callback and by dismiss.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        public void afterTextChanged(Editable editable) {
            refreshConfirmState();
        }

        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        }
    };

    /**
     * Applies the same rules as submitRealNameAuth to trimmed text: name length 2 to 8 inclusive
     * and ID length exactly 18. Example: "  Li  " trims to "Li" (2, passes), but a 17-character ID
     * leaves the button disabled. The style is reapplied so the look follows the enabled flag.
     */
    private void refreshConfirmState() {
        String realName = realNameInput.getEditText().getText().toString().trim();
        String idCard = idCardInput.getEditText().getText().toString().trim();
        boolean enableButton = realName.length() >= 2 && realName.length() <= 8 && idCard.length() == 18;
        confirmButton.setEnabled(enableButton);
        DynamicButton.applyStyle(confirmButton, "size_28",
                0, 88, false, enableButton);
    }

    @Override
    public void onClick(View view) {
        // Clicks that the base class's isInvalidClick rejects are dropped before either branch
        // runs.
        if (isInvalidClick()) {
            return;
        }
        if (view == confirmButton) {
            // Behavior 29 is reported on every confirm click, before any validation, so it is sent
            // even when the submit is then refused.
            BaseApi.getInstance().uploadSDKBehavior(29);
            String realName = realNameInput.getEditText().getText().toString().trim();
            String idCard = idCardInput.getEditText().getText().toString().trim();
            submitRealNameAuth(realName, idCard);
        } else if (view == errorButton) {
            scanDialog = new AddictionScanDialog(getActivity(), new ApiCallBack<Object>() {
                @Override
                public void onFinished(int statusCode, Object data) {
                    LogUtil.i("statusCode = " + statusCode + " data = ", data);
                    if (statusCode == 1000) {
                        String tempStr = String.valueOf(data);
                        if (!TextUtils.isEmpty(tempStr) || tempStr.contains("_")) {
                            String[] split = tempStr.split("_");
                            LogUtil.i("split = ", split);
                            // The result must split into exactly two parts. For example, "Wang_"
                            // followed by 18 digits fills both fields. "a_b_c" splits into 3 parts
                            // and falls through to the scan-error toast below.
                            if (split.length == 2) {
                                String realName = split[0];
                                String idCard = split[1];
                                LogUtil.i("realName = " + realName + " idCard = " + idCard);
                                if (scanDialog != null) {
                                    scanDialog.dismiss();
                                }
                                // Setting the text fires textWatcher, so the confirm button
                                // reflects the scanned values; nothing is submitted until the user
                                // taps confirm.
                                realNameInput.getEditText().setText(realName);
                                idCardInput.getEditText().setText(idCard);
                                return;
                            }
                        }
                        ToastUtils.toastShow(CommonUtils.getResString(
                                getActivity(), "gr_addiction_scan_error"));
                    } else if (statusCode == 1002 && data != null) {
                        ToastUtils.toastShow(String.valueOf(data));
                    }
                }
            });
            scanDialog.show();
        }
    }

    /**
     * Validates again even though the button already enforces the lengths, because the saved-info
     * prompt calls this directly and bypasses the button. Each failed rule shows its own toast and
     * returns before any network call.
     */
    private void submitRealNameAuth(final String realName, final String idCard) {
        if (TextUtils.isEmpty(realName)) {
            ToastUtils.toastShow(GrRUtil.string("gr_real_name_not_null"));
            return;
        }
        if (realName.length() < 2 || realName.length() > 8) {
            ToastUtils.toastShow(GrRUtil.string("gr_real_name_limt"));
            return;
        }
        if (TextUtils.isEmpty(idCard)) {
            ToastUtils.toastShow(GrRUtil.string("gr_idcard_not_null"));
            return;
        }
        if (idCard.length() != 18) {
            ToastUtils.toastShow(GrRUtil.string("gr_please_input_eighteen_idcard"));
            return;
        }
        // Progress is shown before the request and hidden first in both callbacks, so it clears
        // whether the request fails or returns.
        showProgress();
        SystemService.getInstance().userRealNameAuth(realName, idCard, new HttpCallBack() {
            @Override
            public void onFailure(int statusCode, String errMsg) {
                hideProgress();
                ToastUtils.toastShow(errMsg);
            }

            @Override
            public void onResponse(int statusCode, Object content) {
                hideProgress();
                try {
                    // Parse errors, or a response without an int "code", throw into the catch
                    // below, where they are only printed; the dialog then stays open with no
                    // toast.
                    JSONObject object = new JSONObject(content.toString());
                    int code = object.getInt("code");
                    if (code == 0) {
                        // Saved in the same underscore format that promptSavedIdInfo splits;
                        // dismiss then clears both inputs.
                        SPUtil.share(ID_CARD_INFO_KEY, realName + "_" + idCard);
                        dismiss();
                    } else {
                        String msg = object.optString("msg");
                        ToastUtils.toastShow(msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the saved pair, requires exactly two underscore parts that pass the input length
     * rules, then shows a non-cancelable dialog with masked values. Example: a name of 5
     * characters with an 18-character ID shows the prompt; a 9-character name logs "check fail"
     * and shows nothing.
     */
    private void promptSavedIdInfo() {
        String idInfo = SPUtil.getString(ID_CARD_INFO_KEY);
        LogUtil.i("idInfo = " + idInfo);
        if (TextUtils.isEmpty(idInfo) && !idInfo.contains("_")) {
            return;
        }
        String[] split = idInfo.split("_");
        LogUtil.i("split = ", split);
        if (split.length != 2) {
            return;
        }
        final String realName = split[0];
        final String idCard = split[1];
        LogUtil.i("realName = " + realName + " idCard = " + idCard);
        if (realName.length() < 2 || realName.length() > 8 || idCard.length() != 18) {
            LogUtil.i("check fail");
            return;
        }
        // The masked strings are only displayed; the confirm listener submits the unmasked
        // realName and idCard.
        String realNameShow = StringUtil.desensitizeStr(realName, 0, 1);
        String idCardShow = StringUtil.desensitizeStr(idCard, 2, 2);
        LogUtil.i("realNameShow = " + realNameShow + " idCardShow = " + idCardShow);
        // Built on the SDK's global context rather than this dialog's activity; only the confirm
        // button gets a listener in this method.
        final DynamicDialog dialog = new DynamicDialog(
                GrSDK.getInstance().getContext(),
                GrRUtil.style("solsavio_bottom_tip_dialog"),
                "同步实名信息",
                "验证本机账号实名信息即可立即认证实名信息", "填写其他实名信息", "立即认证"
        );
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                submitRealNameAuth(realName, idCard);
            }
        });
        FrameLayout tipFrameLayout = dialog.findViewById(GrRUtil.id("solsavio_tip_slots"));
        addSyncInfoView(tipFrameLayout, realNameShow, idCardShow);
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Inflates the sync-info layout without a parent, colors the tags "important" and the values
     * "normal", sets the masked text, and appends it to the given frame.
     */
    private void addSyncInfoView(FrameLayout frameLayout, String realNameShow, String idCardShow) {
        View layoutView = LayoutInflater.from(getContext()).inflate(
                GrRUtil.layout("gr_addiction_sync_info"), null);
        TextView realNameTagTextView = CommonUtils.findViewByIdName(layoutView,
                "gr_addiction_sync_real_name_tag");
        realNameTagTextView.setTextColor(StyleConfig.getColor("important"));
        TextView realNameTextView = CommonUtils.findViewByIdName(layoutView,
                "gr_addiction_sync_real_name");
        realNameTextView.setTextColor(StyleConfig.getColor("normal"));
        realNameTextView.setText(realNameShow);
        TextView idCardTagTextView = CommonUtils.findViewByIdName(layoutView,
                "gr_addiction_sync_id_card_tag");
        idCardTagTextView.setTextColor(StyleConfig.getColor("important"));
        TextView idCardTextView = CommonUtils.findViewByIdName(layoutView,
                "gr_addiction_sync_id_card");
        idCardTextView.setTextColor(StyleConfig.getColor("normal"));
        idCardTextView.setText(idCardShow);
        frameLayout.addView(layoutView);
    }

    /**
     * super.show runs first, so the dialog is up before behavior 28 is reported and before the
     * saved-info prompt opens over it.
     */
    @Override
    public void show() {
        super.show();
        BaseApi.getInstance().uploadSDKBehavior(28);
        promptSavedIdInfo();
    }

    /**
     * The inputs are cleared before super.dismiss, which through the watcher also disables
     * confirm, so a reused instance opens empty. Any scan dialog created earlier is closed too.
     */
    @Override
    public void dismiss() {
        realNameInput.getEditText().setText("");
        idCardInput.getEditText().setText("");
        if (scanDialog != null) {
            scanDialog.dismiss();
        }
        super.dismiss();
    }
}
