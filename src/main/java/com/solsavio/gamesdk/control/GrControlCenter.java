/*
 * A process-wide singleton checks the SDK setup, starts login and opens the payment web dialog. It
 * also acts as an HttpCallBack for the login requests, turning request ids 9 and 11 into one
 * integer result code. That code goes out through UiMessageUtils, so dialogs listening for UI
 * messages get the login outcome without holding a reference to this class.
 */
package com.solsavio.gamesdk.control;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.solsavio.gamesdk.base.GRR;
import com.solsavio.gamesdk.dialog2.GrTransparentWebDialog;
import com.solsavio.gamesdk.utils.LoginUtil;
import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.UserApi;
import com.solsavio.sdk.bean.Game;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.HistoryLoginResult;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.utils.DialogHelper;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.ToastUtils;
import com.solsavio.sdk.utils.UiMessageUtils;
import com.solsavio.sdk.utils.Util;

public class GrControlCenter implements HttpCallBack {

  private HistoryLoginResult historyLoginResult;

  private Context context;

  /**
   * Volatile so the double-checked locking in getInstance never hands out a half-built instance to
   * another thread.
   */
  private static volatile GrControlCenter instance;

  public static GrControlCenter getInstance() {
    if (instance == null) {
      synchronized (GrControlCenter.class) {
        if (instance == null) {
          instance = new GrControlCenter();
        }
      }
    }
    return instance;
  }

  /**
   * Needs a non-null activity and a logged-in user, and refuses with a toast otherwise; it returns
   * quietly when no game config is loaded, and otherwise shows the game's pay URL in a transparent
   * web dialog.
   */
  public void pay(Activity activity, GrPayParams grPayParams) {
    if (activity == null || !UserApi.getInstance().isLogin()) {
      ToastUtils.toastShow(GRR.string.solsavio_no_login);
      return;
    }

    Game game = BaseApi.getInstance().getGame();
    if (game == null) {
      LogUtil.i("pay gameConfig error : " + game);
      return;
    }

    GrTransparentWebDialog dialog = new GrTransparentWebDialog(activity, game.getPay_url(), 2);
    dialog.show();
  }

  /**
   * Keeps the context, then returns -5 when either the app id or the SOLSAVIO_APP_KEY metadata is
   * empty, and 0 otherwise.
   */
  public int inital(Context activity) {
    // Must be stored first: the metadata lookup below reads the field, not the parameter.
    this.context = activity;

    GrBaseInfo baseInfo = GrBaseInfo.getInstance();

    String appID = baseInfo.getAppId();
    String key = Util.getStringFromMateData(context, "SOLSAVIO_APP_KEY");
    if (TextUtils.isEmpty(appID) || TextUtils.isEmpty(key)) {
      return -5;
    }
    return 0;
  }

  public void login(Context context) {
    // The context is kept on the field, but login itself runs against the SDK-wide context from
    // GrSDK, not against this argument.
    this.context = context;
    LogUtil.i("GrControlCenter login");
    LoginUtil.login(GrSDK.getInstance().getContext(), true);
  }

  @Override
  public void onResponse(int what, Object result) {
    switch (what) {
      // Request 9 also hides the progress dialog before forwarding; request 11 forwards the same
      // integer code without touching the dialog.
      case 9: {
        DialogHelper.hideProgressDialog();
        int code = (Integer) result;
        loginResult(code);
        break;
      }
      case 11: {
        int code = (Integer) result;
        loginResult(code);
        break;
      }

      default:
        break;
    }
  }

  /**
   * Failures for the same two request ids are collapsed into the single code -100, so listeners
   * cannot tell failure reasons apart; other ids are ignored.
   */
  @Override
  public void onFailure(int what, String reason) {
    switch (what) {
      case 9: {
        DialogHelper.hideProgressDialog();
        loginResult(-100);
        break;
      }
      case 11: {
        loginResult(-100);
        break;
      }

      default:
        break;
    }
  }

  private GrControlCenter() {
    super();
  }

  /**
   * Broadcasts the code as a UI message rather than calling a listener directly.
   */
  private void loginResult(int result) {
    UiMessageUtils.getInstance().send(result);
  }
}
