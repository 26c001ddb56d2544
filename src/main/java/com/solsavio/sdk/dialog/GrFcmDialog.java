/*
 * Collects a real name and an 18-character ID number, checks them locally, submits them for
 * real-name verification and records the result. updata pre-fills the fields from the "name,id"
 * string that toSetFcm saved after the last response, with the ID shown masked. The ID watcher
 * clears that masked value as soon as the user deletes a character, and onClick sends the saved
 * unmasked ID whenever the field still contains an asterisk. The type passed to the constructor
 * decides whether back returns to GrHomeDialog or only shows a reminder toast, and the handler
 * receives the server result code.
 */
package com.solsavio.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.GrDialogConfig;
import com.solsavio.sdk.SkinApi;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.activity.GrOnlineServiceActivity;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.Util;

/**
 * @description : 实名认证 dialog
 */
public class GrFcmDialog extends GrSmallDialog {

	private TextView title;
	private ImageView closeBtn;
	private ImageView backBtn;
	private TextView keFuTv; //客服
	/**
	 * Set before a request starts and cleared in both callbacks, so taps on confirm while a
	 * request is pending are ignored.
	 */
	private boolean isChanging = false; //是否正在请求
	private Button confirmBtn;
	private TextView realRepeat;

	private EditText realNameEdit;
	private EditText idCardEdit;
	//type=0 GrHomeDialog上的实名认证，返回时回到GrHomeDialog
	//type=1 必须完成认证，不可返回
	private int type = 0;
	/**
	 * Receives the verification result; the two-argument constructor takes it from
	 * UserApi.getFcmHandler(), and toSetFcm skips the message when it is null.
	 */
	private WeakHandler handler;

	private String realNameLocal = "";
	/**
	 * Unmasked ID from the saved info, kept apart from the field because the field only ever shows
	 * the masked form of it.
	 */
	private String idCardLocal = "";
	private ImageView titleIv;

	public GrFcmDialog(Activity context, int type, WeakHandler weakHandler) {
		super(context);
		this.type = type;
		handler = weakHandler;
	}

	public GrFcmDialog(Activity context, int type) {
		super(context);
		this.type = type;
		handler = UserApi.getInstance().getFcmHandler();
	}

	@Override
	public View bindLayout(LayoutInflater inflater, Bundle savedInstanceState) {
		View view = inflater.inflate(GrR.layout.gr_fcm, null);
		LogUtil.i("onCreateView");
		return view;
	}

	@Override
	public void initView(View layout) {
		title = (TextView) layout.findViewById(GrR.id.gr_dialog_title_bar);
		titleIv = (ImageView) layout.findViewById(GrR.id.gr_dialog_title_bar_iv);
		backBtn = (ImageView) layout.findViewById(GrR.id.gr_dialog_title_bar_button_left);
		closeBtn = (ImageView) layout.findViewById(GrR.id.gr_dialog_title_bar_button_right);
		keFuTv = (TextView) layout.findViewById(GrR.id.gr_keFu);
		realRepeat = (TextView) layout.findViewById(GrR.id.gr_realname_repeat);
		realNameEdit = (EditText) layout.findViewById(GrR.id.gr_realname_edit);
		idCardEdit = (EditText) layout.findViewById(GrR.id.gr_idCard);
		realNameEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		idCardEdit.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		confirmBtn = (Button) layout.findViewById(GrR.id.gr_fcm_confirm_btn);
		keFuTv.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);

		closeBtn.setVisibility(View.GONE);
		backBtn.setVisibility(View.VISIBLE);
		backBtn.setOnClickListener(this);
	}

	@Override
	public void updata(View layout) {
		title.setText(GrR.string.gr_fcm_title);
		if (SkinApi.getInstance().isImageTitle()) {
			titleIv.setImageResource(GrRUtil.drawable("gr_fcm_title"));
		}
		// The saved info is written by toSetFcm as "name,id"; a non-empty value is split on the
		// comma, the first part fills the name field and the second is kept unmasked in
		// idCardLocal.
		String realInfo = SPUtil.getString("solsavio_fcm_info");
		if (!realInfo.equals("")) {
			realRepeat.setVisibility(View.VISIBLE);
			String[] split = realInfo.split(",");
			realNameLocal = split[0];
			idCardLocal = split[1];
			realNameEdit.setText(realNameLocal);
			// 身份证号打码显示，长度保持18位
			String idCard = split[1].substring(0, 6) + "**********"
					+ split[1].substring(split[1].length() - 3, split[1].length() - 1);
			// For an 18-character ID this keeps characters 0 to 5, adds ten asterisks, then the
			// characters at indices 15 and 16, giving 6 + 10 + 2 = 18 characters.
			idCardEdit.setText(idCard);
		}
		setEditWatcher();
	}

	@Override
	public void onClick(View v) {
		if (v == backBtn) {
			if (type == 0) {
				dismiss();
				GrHomeDialog.getInstance(getActivity(), GrDialogConfig.getInstance().isHomeBack()).show();
			} else if (type == 1) {
				ToastUtils.toastShow(GrRUtil.string("gr_please_certification_now"));
			}
		} else if (v == confirmBtn) {
			// Behavior event 29 is reported before any check, so it is sent for every confirm tap,
			// including ones rejected below.
			BaseApi.getInstance().uploadSDKBehavior(29);
			String realName = realNameEdit.getText().toString().trim();
			String idCard = idCardEdit.getText().toString().trim();
			// Only the first failing check shows a toast, in this order: empty name, a name
			// failing Util.checkNameChese or with fewer than 2 or more than 6 characters, empty
			// ID, then an ID that is not exactly 18 characters.
			if (TextUtils.isEmpty(realName)) {
				ToastUtils.toastShow(GrRUtil.string("gr_real_name_not_null"));
			} else if (!Util.checkNameChese(realName) || realName.length() < 2 || realName.length() > 6) {
				ToastUtils.toastShow(GrRUtil.string("gr_real_name_limt"));
			} else if (TextUtils.isEmpty(idCard)) {
				ToastUtils.toastShow(GrRUtil.string("gr_idcard_not_null"));
			} else if (idCard.length() != 18) {
				ToastUtils.toastShow(GrRUtil.string("gr_please_input_eighteen_idcard"));
			} else if (!idCard.contains("*")) {
				toSetFcm(getActivity(), realName, idCard);
			} else {
				toSetFcm(getActivity(), realName, idCardLocal);
			}
		} else if (v == keFuTv) {
			BaseApi.getInstance().uploadSDKBehavior(42);
			Intent intent = new Intent(getActivity(), GrOnlineServiceActivity.class);
			getActivity().startActivity(intent);
		}
	}

	private void toSetFcm(Context mContext, String name, String id) {
		if (isChanging) {
			return;
		} else {
			isChanging = true;
		}

		// The progress dialog is hidden again in both onResponse and onFailure.
		DialogHelper.showProgressDialog(getActivity(), GrR.style.gr_LoginDialog,
				getActivity().getString(GrR.string.gr_progress_wait));
		SystemService.getInstance().fcm(getActivity(), name, id, new HttpCallBack() {

			@Override
			public void onResponse(int type, Object response) {
				DialogHelper.hideProgressDialog();
				isChanging = false;
				// The response is cast to an Integer code: 2 stores fcm "1", 1 stores "-1", and
				// any other value stores "0".
				int code = (Integer) response;
				// Kept as "name,idCard" so the dialog opens again with them, the id masked.
				SPUtil.share("solsavio_fcm_info", name + "," + id);
				if (code == 2) { // 通过
					UserApi.getInstance().setFcm("1");
					ToastUtils.toastShow("实名认证成功");
				} else if (code == 1) {// 认证中
					UserApi.getInstance().setFcm("-1");
					ToastUtils.toastShow("实名认证中");
				} else {
					UserApi.getInstance().setFcm("0");
					ToastUtils.toastShow("实名认证失败");
				}
				GrHomeDialog.getInstance(getActivity(), GrDialogConfig.getInstance().isHomeBack()).setFcmStuta();
				if (handler != null) {
					// The handler gets what 100202 with the raw result code in arg1.
					Message message = new Message();
					message.what = 100202;
					message.arg1 = code;
					handler.sendMessage(message);
				}

				dismiss();
			}

			@Override
			public void onFailure(int type, String error) {
				DialogHelper.hideProgressDialog();
				isChanging = false;
			}
		});
	}

	@Override
	public void dismiss() {
		// Fields and local copies are cleared on each dismiss, so the next showing is filled only
		// from the saved info that updata reads.
		realNameEdit.setText("");
		idCardEdit.setText("");
		realNameLocal = "";
		idCardLocal = "";
		super.dismiss();
	}

	@Override
	public void show() {
		super.show();
		// 实名认证
		BaseApi.getInstance().uploadSDKBehavior(28);
	}

	/**
	 * Back presses and outside touches first close the soft keyboard if it is open; only when it
	 * is already closed does type 1 remind the user to finish verification.
	 */
	private void dialogHide() {

		boolean isOpen = Util.checkInputMethodVisible(getActivity(), realNameEdit);
		LogUtil.i("isOpen : " + isOpen);
		if (isOpen) {
			Util.hideSoftInputForDialogFragment(realNameEdit, getActivity());
		} else if (type == 1) {
			ToastUtils.toastShow(GrRUtil.string("gr_please_certification_now"));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dialogHide();
	}


	/**
	 * ID text length just before a change, written in beforeTextChanged and compared in
	 * afterTextChanged to detect deletions.
	 */
	int beforeLength;

	private void setEditWatcher() {

		idCardEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeLength = s.toString().length();
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 删除已保存的打码身份证号时，整体清空
				if (TextUtils.isEmpty(s.toString())) {
					return;
				}
				int inputLength = s.toString().length();
				// A shorter text while idCardLocal is set means a character was deleted from the
				// masked pre-filled value, so the field and the saved ID are both cleared;
				// setText("") fires this watcher again with empty text, and the early return above
				// ends that call.
				if (beforeLength > inputLength && !"".equals(idCardLocal)) {
					idCardEdit.setText("");
					idCardLocal = "";
				}
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false reports the key event as not consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogHide();
		}
		return false;
	}

	@Override
	public void onStart() {
		// Sizes the window from the skin window size with factor 0.9 and calls
		// setOnOutSideListener on the result.
		super.onStart(SkinApi.getInstance().getWindowSize(), 0.9).setOnOutSideListener();
	}

	@Override
	public void onTouchOutside() {
		dialogHide();
	}
}
