/*
 * Lists saved accounts in a dialog and logs in with the one tapped, either by stored access token
 * or by verify code. The type passed to the constructor sets the mode: type 2 (token users) shows
 * the account section, lets the adapter show the last account and allows a manage mode for
 * removing accounts, while other types show phone-binding tips only. refreshBtn() keeps the manage
 * button, the add button and the spacer between them in step with the list size and the adapter's
 * manage state; it runs after setup, after each manage toggle and after each removal. Removing an
 * account deletes it from the login history and from the list the dialog was given.
 */
package com.solsavio.gamesdk.dialog2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solsavio.component.utils.CommonUtils;
import com.solsavio.component.widget.DynamicButton;
import com.solsavio.component.widget.DynamicDialog;
import com.solsavio.component.widget.DynamicTextView;
import com.solsavio.gamesdk.adapter.SelectAccountAdapter;
import com.solsavio.gamesdk.bean.SelectAccountBean;
import com.solsavio.gamesdk.utils.LoginUtil;
import com.solsavio.gamesdk.utils.UserUtils;
import com.solsavio.sdk.bean.LoginTokenResult;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;

import java.util.List;

public class GrSelectAccountDialog extends GrBaseDialog {
    /**
     * Manage mode is offered only while the list holds more than this many accounts.
     */
    public static final int MANAGER_SHOW_COUNT = 1;
    public static final int TYPE_SELECT_PHONE_USER = 1;
    public static final int TYPE_SELECT_TOKEN_USER = 2;

    private final List<SelectAccountBean> accountList;
    private ListView lvAccount;
    private TextView tvSwitchTips;
    private Button tvManager;
    private LinearLayout llAccount;
    private View vMargin;
    private Button btnAdd;
    private SelectAccountAdapter accountListAdapter;
    private final int type;

    /**
     * True only for TYPE_SELECT_TOKEN_USER; fixed for the dialog's lifetime.
     */
    private final boolean canManagerAccount;

    public GrSelectAccountDialog(Activity activity, List<SelectAccountBean> accountList, int type) {
        super(activity);
        this.accountList = accountList;
        this.type = type;
        canManagerAccount = type == TYPE_SELECT_TOKEN_USER;
    }

    @Override
    public String layoutName() {
        return "solsavio_dialog_select_account";
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setTitle(CommonUtils.getResString(getContext(), "solsavio_switch_account_select"));
        setTitleRule(1);

        tvSwitchTips = (TextView) findViewByIdName("tv_switch_tips");
        DynamicTextView.applyStyle(tvSwitchTips, "size_24", "normal");
        tvSwitchTips.setText(CommonUtils.getResString(getContext(), canManagerAccount ? "solsavio_switch_account_tips" : "solsavio_switch_phone_bind_tips"));

        lvAccount = (ListView) findViewByIdName("lv_account");
        lvAccount.setOnItemClickListener(listViewItemClickListener);

        // Delete taps inside rows are routed to listViewDeleteClickListener.
        accountListAdapter = new SelectAccountAdapter(getContext(), lvAccount, accountList);
        accountListAdapter.setOnClickListener(listViewDeleteClickListener);
        accountListAdapter.setCanShowLast(type == TYPE_SELECT_TOKEN_USER);
        lvAccount.setAdapter(accountListAdapter);

        llAccount = (LinearLayout) findViewByIdName("ll_select_account");
        llAccount.setVisibility(type == TYPE_SELECT_TOKEN_USER ? View.VISIBLE : View.GONE);

        tvManager = (Button) findViewByIdName("tv_manager");
        tvManager.setOnClickListener(this);
        DynamicButton.applyStyle(tvManager, "size_30", Integer.MIN_VALUE, 88, true, true);

        vMargin = findViewByIdName("v_margin");

        btnAdd = (Button) findViewByIdName("btn_add");
        btnAdd.setOnClickListener(this);
        DynamicButton.applyStyle(btnAdd, "size_28", Integer.MIN_VALUE, 88, false, true);

        refreshBtn();

        LogUtil.i("canManagerAccount = " + canManagerAccount);
        LogUtil.i("accountList.size() = " + accountList.size());
        LogUtil.i("type = " + type);
    }

    @Override
    public void onClick(View v) {
        if (isInvalidClick()) {
            return;
        }
        if (v == tvManager) {
            // Toggles manage mode, but only when management is allowed and more than one account
            // remains; otherwise the result is off. Example: with 3 token accounts and manage off,
            // a tap turns it on and a second tap turns it off.
            accountListAdapter.setManger(canManagerAccount
                    && accountList.size() > MANAGER_SHOW_COUNT
                    && !accountListAdapter.isManger());
            refreshBtn();
        } else if (v == btnAdd) {
            LogUtil.i("AUTH_STATUS = " + SPUtil.getInt("gr_flash_auth_status"));
            // A stored flash-auth status of 1 selects fast-auth login; any other value opens a
            // cancelable phone login dialog. This dialog stays open in both cases.
            if (SPUtil.getInt("gr_flash_auth_status") == 1) {
                LoginUtil.loginFastAuth(getActivity(), true);
            } else {
                GrLoginPhoneDialog dialog = new GrLoginPhoneDialog(getActivity());
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    private void refreshBtn() {
        // The manage button shows only when management is allowed and more than one account
        // exists. In manage mode its label becomes cancel and the add button hides. The spacer
        // appears only when both buttons are visible, for example with two token accounts and
        // manage off.
        tvManager.setVisibility(canManagerAccount && accountList.size() > MANAGER_SHOW_COUNT ? View.VISIBLE : View.GONE);
        tvManager.setText(CommonUtils.getResString(getContext(), accountListAdapter.isManger() ? "solsavio_manage_cancel" : "solsavio_manage"));
        btnAdd.setVisibility(accountListAdapter.isManger() ? View.GONE : View.VISIBLE);
        vMargin.setVisibility(tvManager.getVisibility() == View.VISIBLE && btnAdd.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private final AdapterView.OnItemClickListener listViewItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            LogUtil.i("listViewItemClickListener position = " + position);
            if (isInvalidClick()) {
                return;
            }
            // An access token is tried first and a verify code second; an entry with neither does
            // nothing. Both paths share the same success handling, and on failure they only toast
            // the message, leaving this dialog open.
            if (!TextUtils.isEmpty(accountList.get(position).accessToken)) {
                LogUtil.i("accountList.get(position).accessToken is not empty");
                showProgress();
                LoginUtil.loginAccessTokenAndToken(accountList.get(position).accessToken, new HttpCallBack() {
                    @Override
                    public void onResponse(int code, Object result) {
                        hideProgress();
                        LoginUtil.handleLoginSuccess((LoginTokenResult) result);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideProgress();
                        ToastUtils.toastShow(msg);
                    }

                    @Override
                    public void onFinish(int code) {
                        HttpCallBack.super.onFinish(code);
                    }
                });
            } else if (!TextUtils.isEmpty(accountList.get(position).verifyCode)) {
                LogUtil.i("accountList.get(position).verifyCode is not empty");
                showProgress();
                LoginUtil.getToken(accountList.get(position).verifyCode, new HttpCallBack() {
                    @Override
                    public void onResponse(int code, Object result) {
                        hideProgress();
                        LoginUtil.handleLoginSuccess((LoginTokenResult) result);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        hideProgress();
                        ToastUtils.toastShow(msg);
                    }

                    @Override
                    public void onFinish(int code) {
                        HttpCallBack.super.onFinish(code);
                    }
                });
            }
        }
    };

    private final View.OnClickListener listViewDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtil.i("listViewLoginClickListener");
            if (isInvalidClick()) {
                return;
            }
            // Refuses to remove the last remaining account and shows a failure toast instead.
            if (accountList.size() <= 1) {
                ToastUtils.toastShow(GrRUtil.string("solsavio_remove_account_fail"));
                return;
            }
            // The row index comes from the clicked view's tag, which must hold an Integer for this
            // cast to succeed.
            final int position = (int) v.getTag();
            DynamicDialog dynamicDialog = new DynamicDialog(getActivity(), GrRUtil.style("solsavio_bottom_tip_dialog"),
                    CommonUtils.getResString(getContext(), "solsavio_remove_account_title"),
                    CommonUtils.getResString(getContext(), "solsavio_remove_account_content"),
                    CommonUtils.getResString(getContext(), "solsavio_show_cancel"),
                    CommonUtils.getResString(getContext(), "solsavio_remove_account_confirm"));
            dynamicDialog.setOnConfirmClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // History is removed by account name, then the entry is removed by index.
                    // Manage mode stays on only while more than one account remains: going from 2
                    // accounts to 1 turns it off, so refreshBtn() hides the manage button and
                    // shows the add button again.
                    UserUtils.removeLoginHistory(accountList.get(position).accountName);
                    accountList.remove(position);
                    accountListAdapter.setManger(canManagerAccount
                            && accountList.size() > MANAGER_SHOW_COUNT
                            && accountListAdapter.isManger());
                    refreshBtn();
                }
            });
            dynamicDialog.show();
        }
    };
}
