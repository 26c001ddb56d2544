/*
 * Shows a list of phone numbers to pick from, then binds the chosen one in two steps: request an
 * SMS code (or reuse one still valid), then submit the code typed into a separate code-entry
 * dialog. The selection is stored on the SyncPhone items themselves. onItemClick clears every flag
 * and sets one, and the sync button reads the flags back. The code dialog is kept in a field so
 * that a failed bind can clear its input, and so that dismissing this dialog also closes it. When
 * the bind succeeds, the user data is updated through UserUtils and both dialogs close.
 */
package com.solsavio.gamesdk.dialog2;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.widget.ComponentInputCode;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.component.widget.DynamicTextView;
import com.solsavio.gamesdk.adapter.SyncPhoneAdapter;
import com.solsavio.gamesdk.bean.SyncPhone;
import com.solsavio.gamesdk.utils.SmsCodeUtils;
import com.solsavio.gamesdk.utils.UserUtils;
import com.solsavio.sdk.bean.UserData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.LoginService;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * 同步手机号码文案
 */
public class GrSyncPhoneDialog extends GrBaseDialog implements AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView labelTv;
    private Button syncBtn;
    private Button cancelBtn;

    private SyncPhoneAdapter adapter;
    private List<SyncPhone> syncPhoneList;
    /**
     * Replaced by each showCodeDialog call and set back to null in dismiss, so a later dismiss
     * does not touch a dialog that is already closed.
     */
    private GrLoginPhoneCodeDialog phoneCodeDialog = null;
    /**
     * Passed to UserUtils.handleBindPhone only after the server reports success.
     */
    private final UserData userData;

    public GrSyncPhoneDialog(Activity activity, List<SyncPhone> syncPhoneList, UserData userData) {
        super(activity);
        this.syncPhoneList = syncPhoneList;
        this.userData = userData;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setTitle("同步手机号信息");
        setTitleRule(1);
        iv_left.setVisibility(View.GONE);
        // 同步提示
        labelTv = (TextView) findViewByIdName("solsavio_tv_sync_phone_label");
        // 手机号码集合
        listView = (ListView) findViewByIdName("solsavio_lv_sync_phone");
        // 同步按钮
        syncBtn = (Button) findViewByIdName("solsavio_sync_phone_add_btn");
        // 取消确定
        cancelBtn = (Button) findViewByIdName("solsavio_sync_phone_cancel_btn");

        DynamicTextView.applyStyle(labelTv, "size_24", "normal");

        DynamicButton.applyStyle(syncBtn, "size_28", 0, 88, false, true);
        DynamicButton.applyStyle(cancelBtn, "size_28", "normal", 88);
        cancelBtn.setAlpha(0.6f);

        // The adapter is given the same list this dialog changes in onItemClick, so the new
        // selection shows after notifyDataSetChanged.
        adapter = new SyncPhoneAdapter(getActivity(), syncPhoneList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        syncBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    @Override
    public void updata(View view) {

    }

    @Override
    public void onClick(View v) {
        // Both buttons and the list rows pass through the base dialog's isInvalidClick, which can
        // drop a click.
        if (isInvalidClick()) {
            return;
        }
        if (v == syncBtn) {
            // If nothing is selected, the first entry is used, so the list must hold at least one
            // phone. If several entries were flagged, the last one would win, but onItemClick
            // leaves at most one flagged.
            String phone = syncPhoneList.get(0).getPhone();
            for (SyncPhone phoneBean : syncPhoneList) {
                if (phoneBean.isSelected()) {
                    phone = phoneBean.getPhone();
                }
            }
            sendCode(phone);
        } else if (v == cancelBtn) {
            dismiss();
        }
    }

    /**
     * 调用接口，获取验证码
     * @param phone 手机号码
     */
    private void sendCode(final String phone) {
        // If a code for this phone with type 2 is still valid, the network request is skipped and
        // the entry dialog opens at once.
        if (SmsCodeUtils.isSmsCodeValid(phone, 2)) {
            LogUtil.i("验证码在有效时间内，无需重复请求");
            showCodeDialog(phone);
        } else {
            showProgress();
            SmsCodeUtils.sendBindSmsCode(phone, new HttpCallBack() {
                @Override
                public void onResponse(int what, Object response) {
                    hideProgress();
                    // The entry dialog opens only after the send succeeds. A failed send leaves
                    // the user on the list with an error toast.
                    showCodeDialog(phone);
                }

                @Override
                public void onFailure(int what, String error) {
                    hideProgress();
                    ToastUtils.toastShow(error);
                }
            });
        }
    }

    /**
     * 展示验证码输入界面
     */
    private void showCodeDialog(final String phone) {
        // A new code dialog is built on each call. Its listener fires once the code input is
        // complete and passes the phone and code on to bindPhone.
        phoneCodeDialog = new GrLoginPhoneCodeDialog(getActivity(), phone, 2, new ComponentInputCode.onCodeFinishedListener() {
            @Override
            public void onCodeFinished(String code) {
                LogUtil.i("code = " + code);
                bindPhone(phone, code);
            }
        });
        phoneCodeDialog.show();
    }

    private void bindPhone(final String phone, final String code) {
        showProgress();
        // The response is read as a JSON string. A "code" of 0 means success; any other value
        // shows the server's "msg" text.
        LoginService.getInstance().bindPhone2(45, code, new HttpCallBack() {
            @Override
            public void onResponse(int what, Object response) {
                hideProgress();
                try {
                    JSONObject json = new JSONObject((String) response);
                    int result = json.optInt("code");
                    if(result == 0){
                        UserUtils.handleBindPhone(userData, phone);
                        dismiss();
                        // Returning here skips clearing the input, because dismiss has already
                        // closed the code dialog.
                        return;
                    } else {
                        ToastUtils.toastShow(json.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.toastShow(CommonUtils.getResString(GrSDK.getInstance().getContext(), "solsavio_bind_phone_fail"));
                }
                // This runs after a non-zero code or a parse error. The typed code is wiped so the
                // user can try again without reopening the dialog.
                if (phoneCodeDialog != null) {
                    phoneCodeDialog.clearInput();
                }
            }

            @Override
            public void onFailure(int what, String error) {
                // A network failure only shows a toast; the typed code stays in the entry dialog.
                hideProgress();
                ToastUtils.toastShow(error);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The code dialog is closed too, so it is not left on screen after its parent is gone.
        if (phoneCodeDialog != null) {
            phoneCodeDialog.dismiss();
            phoneCodeDialog = null;
        }
    }

    @Override
    public void handleMessage(UiMessageUtils.UiMessage message) {

    }

    @Override
    public String layoutName() {
        return "solsavio_sync_phone";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (isInvalidClick()) {
            return;
        }
        // Single selection: every flag is cleared before the tapped row is set.
        for (SyncPhone phoneBean : syncPhoneList) {
            phoneBean.setSelected(false);
        }
        syncPhoneList.get(position).setSelected(true);
        adapter.notifyDataSetChanged();
        Log.i("GrSync", "当前点击项的 phone:" + syncPhoneList.get(position).getPhone());
        Log.i("GrSync", "当前点击项的 position:" + position);
    }
}
