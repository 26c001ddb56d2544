/*
 * Builds request parameter maps for payment calls and posts them through XUtilsManager to paths
 * under the GrSDK domain, handing each result to an HttpCallBack. Every method reads shared state
 * from the GrBaseInfo and GrSDK singletons (channel, agent, site and the user token), so the user
 * token is expected to be set before any call. The two upload methods post order and role details
 * to the same index endpoint and differ only in a few keys. The other methods check whether
 * charging is available, create an order, and query an order's state, turning server replies into
 * success or failure callbacks.
 */
package com.solsavio.sdk.service;

import android.content.Context;
import android.text.TextUtils;

import com.solsavio.sdk.bean.ChargePlatform;
import com.solsavio.sdk.bean.ChargePlatformDataPayInfo;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.GrPayInfo;
import com.solsavio.sdk.bean.GrPayParams;
import com.solsavio.sdk.bean.GrPayTypeInfo;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.RechargeBean;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.imp.XUtilsManager;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.plugin.SolsavioCrash;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayService extends BaseService {
	
	/**
	 * Volatile so the double-checked locking in getInstance hands other threads a fully
	 * constructed instance.
	 */
	private static volatile PayService mInstance;

	public static PayService getInstance() {
		if (mInstance == null) {
			synchronized (PayService.class) {
				// The second null check inside the lock stops two threads that both passed the
				// first check from each creating an instance.
				if (mInstance == null) {
					mInstance = new PayService();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Private so getInstance is the only way to obtain the service.
	 */
	private PayService() {
		super();
	}

    /**
     * 支付宝支付
     * @param what
     * @param infoBean
     * @param grPayParams
     * @param back
     */
	public void aliPayUpload(int what, GrUserExtraData infoBean, GrPayParams grPayParams, final HttpCallBack back) {
		String channelID = GrBaseInfo.getInstance().getChannelId();
		String userName = GrSDK.getInstance().getUToken().getUsername();
		// Concatenating with the empty string turns the numeric user ID into text, e.g. 123
		// becomes "123".
		String userId = "" + GrSDK.getInstance().getUToken().getUserID();

		// Starts from a copy of the signing base entries, so the puts below do not change the map
		// returned by getSignBaseMap.
		Map<String, Object> map = new HashMap<>(getSignBaseMap());

		// Role details are optional; when infoBean is null the role_create_time, role_sex, fight,
		// role_career and balance keys are left out entirely.
		if (null != infoBean) {
			// 男 | 女
			int gender = 0;
			// Gender text maps to 1 for "男" and 2 for "女", and stays 0 for null or any other
			// value.
			if (null != infoBean.getGender()) {
				if (infoBean.getGender().equals("男")) {
					gender = 1;
				} else if (infoBean.getGender().equals("女")) {
					gender = 2;
				}
			}
			map.put("role_create_time", infoBean.getRoleCreateTime());
			map.put("role_sex", gender);
			map.put("fight", infoBean.getPower());
			map.put("role_career", infoBean.getProfession());
			map.put("moneyNum", infoBean.getMoneyNum());// 当前余额
		}
		map.put("do", "sdk_heepay_alipay");
		map.put("serverid", grPayParams.getServerId());
		map.put("os", "android");
		// The price is sent as text produced by String.valueOf.
		map.put("paymoney", String.valueOf(grPayParams.getPrice()));
		map.put("channelid", channelID);
		map.put("username", userName);
		map.put("remark_id", "0");
		map.put("agentid", GrBaseInfo.getInstance().getAgentId());
		map.put("orderid", grPayParams.getOrderID());
		map.put("placeid", GrBaseInfo.getInstance().getSiteId());
		map.put("login_flag", "1");
		map.put("server_name", grPayParams.getServerName());
		map.put("uid", userId);
		map.put("role_name", grPayParams.getRoleName());
		map.put("role_id", grPayParams.getRoleId());
		map.put("role_level", grPayParams.getRoleLevel());
		map.put("vip_level", grPayParams.getVip());
		map.put("product_id", grPayParams.getProductId());
		map.put("cp_order_id", grPayParams.getExtension());
		map.put("product_name", grPayParams.getProductName());
		map.put("product_desc", grPayParams.getProductDesc());
		// Added last, so any base-map key that matches one set above replaces that earlier value.
		map.putAll(getBaseMap());
		XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomain() + "/pay/sdk/index.php", map, RechargeBean.class, back);
	}

	/**
	 * 微信支付
	 * @param what
	 * @param infoBean
	 * @param grPayParams
	 * @param back
	 */
	public void weChatUpload(int what, GrUserExtraData infoBean, GrPayParams grPayParams, final HttpCallBack back) {
		String channelID = GrBaseInfo.getInstance().getChannelId();
		String userName = GrSDK.getInstance().getUToken().getUsername();
		String userId = "" + GrSDK.getInstance().getUToken().getUserID();

		Map<String, Object> map = new HashMap<>(getSignBaseMap());

		if (null != infoBean) {
			// 男 | 女
			int gender = 0;
			if (null != infoBean.getGender()) {
				if (infoBean.getGender().equals("男")) {
					gender = 1;
				} else if (infoBean.getGender().equals("女")) {
					gender = 2;
				}
			}
			map.put("role_create_time", infoBean.getRoleCreateTime());
			map.put("role_sex", gender);
			map.put("fight", infoBean.getPower());
			map.put("role_career", infoBean.getProfession());
			map.put("remain_currency", infoBean.getMoneyNum());// 当前余额
		}
		// Apart from this action value, the payload matches aliPayUpload except that the balance
		// goes under "remain_currency" instead of "moneyNum" and no remark_id is sent.
		map.put("do", "wap_xw");
		map.put("serverid", grPayParams.getServerId());
		map.put("os", "android");
		map.put("paymoney", String.valueOf(grPayParams.getPrice()));
		map.put("channelid", channelID);
		map.put("username", userName);
		map.put("agentid", GrBaseInfo.getInstance().getAgentId());
		map.put("orderid", grPayParams.getOrderID());
		map.put("placeid", GrBaseInfo.getInstance().getSiteId());
		map.put("login_flag", "1");
		map.put("server_name", grPayParams.getServerName());
		map.put("uid", userId);
		map.put("role_name", grPayParams.getRoleName());
		map.put("role_id", grPayParams.getRoleId());
		map.put("role_level", grPayParams.getRoleLevel());
		map.put("vip_level", grPayParams.getVip());
		map.put("product_id", grPayParams.getProductId());
		map.put("cp_order_id", grPayParams.getExtension());
		map.put("product_name", grPayParams.getProductName());
		map.put("product_desc", grPayParams.getProductDesc());
		// Added last, so base-map keys override any same-named entries above.
		map.putAll(getBaseMap());
		XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomain() + "/pay/sdk/index.php", map, RechargeBean.class, back);
	}

	/**
	 * 验证充值资格，返回充值开关标识
	 * @param what
	 * @param loginFlag ，登录标识
	 * @param httpCallBack
	 */
	public void getChargePlatformFlag(Context context,int what, String loginFlag, final HttpCallBack httpCallBack) {
		try {
			// The time is in whole seconds since the epoch, e.g. 1500 ms becomes 1.
			long currentTime = System.currentTimeMillis() / 1000;
			String appId = GrBaseInfo.getInstance().getAppId();
			String channelId = GrBaseInfo.getInstance().getChannelId();
			// Concatenation makes the value a String even when the metadata lookup returns null,
			// in which case it becomes "null".
			String channelKey = "" + Util.getStringFromMateData(context, "SOLSAVIO_CHANNEL_KEY"); // 渠道标识
			String gameVersion = AppUtils.getSolsavioGameVersion(context);

			// The signature is the MD5 of appId, time and channelId joined with no separator, e.g.
			// "100", 42 and "5" hash the text "100425"; the same time value is sent alongside it.
			String md5 = MD5Util.getMD5String(appId + currentTime + channelId);
			Map<String, Object> maps = new HashMap<>();
			maps.put("sign", md5);
			maps.put("channel_id", channelId);
			maps.put("channel_key", channelKey);
			maps.put("game_id", appId);
			maps.put("time", currentTime);
			maps.put("user_name", GrSDK.getInstance().getUToken().getUsername());
			maps.put("agent_id", GrBaseInfo.getInstance().getAgentId());
			maps.put("site_id", GrBaseInfo.getInstance().getSiteId());
			maps.put("game_version", gameVersion);
			maps.put("login_flag", loginFlag);
			maps.put("oaid", Util.getMSADeviceParams());
			// Wraps the caller's callback: a ChargePlatform reply with code 0 and data is reduced
			// to a GrPayTypeInfo, while a null reply, a non-zero code or missing data becomes
			// onFailure with an empty message.
			XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomain() + "/sdk/sys/state/android", maps, getHeaderSignBaseMap(), ChargePlatform.class, new HttpCallBack() {
				@Override
				public void onResponse(int what, Object data) {
					ChargePlatform mBean = (ChargePlatform) data;
					if (mBean != null && mBean.getCode() == 0) {
						if (null != mBean.getData()) {
							// Concatenation turns the result into a String, such as "1" for 1.
							String ret = "" + mBean.getData().getResult();
							ChargePlatformDataPayInfo payInfo = mBean.getData().getPay_info();
							// 返回充值开关标识
							GrPayTypeInfo payTypeInfo = new GrPayTypeInfo();
							payTypeInfo.setRet(ret);
							payTypeInfo.setRatio(mBean.getData().getRatio());
							payTypeInfo.setHide_alipay(payInfo.getHide_alipay());	//隐藏支付宝支付
							payTypeInfo.setHide_wx(payInfo.getHide_wx());			//隐藏微信支付
							payTypeInfo.setHide_union_pay(payInfo.getHide_union_pay());	//隐藏银联支付
							payTypeInfo.setAlipay_way(payInfo.getAlipay_way());		//支付宝支付方式
							httpCallBack.onResponse(what, payTypeInfo);
						} else {
							httpCallBack.onFailure(what, "");
						}
					} else {
						httpCallBack.onFailure(what, "");
					}
				}

				@Override
				public void onFailure(int what, String e) {
					httpCallBack.onFailure(what, e);
				}
			});
		} catch (Exception e) {
			// Any exception while building or posting the request is reported through onFailure
			// with its message.
			e.printStackTrace();
			httpCallBack.onFailure(what, e.getMessage());
		}
	}

	/**
	 * 获取支付任务
	 * @param what
	 * @param loginFlag
	 * @param payParams
	 * @param back
	 */
	public void getThirdOrderId(Context context,int what, String loginFlag, GrPayParams payParams, final HttpCallBack back) {
		try {
			long currentTime = System.currentTimeMillis() / 1000;
			String channelId = GrBaseInfo.getInstance().getChannelId();

			Map<String, Object> maps = new HashMap<>();
			maps.put("channel_id", channelId);
			// The loginFlag argument travels as "extension", while the extension from payParams
			// travels as "ext".
			maps.put("extension", loginFlag);
			maps.put("uid", GrSDK.getInstance().getUToken().getUserID());
			maps.put("user_name", GrSDK.getInstance().getUToken().getUsername());
			maps.put("role_id", payParams.getRoleId());
			maps.put("role_name", payParams.getRoleName());
			maps.put("server_id", payParams.getServerId());
			maps.put("server_name", payParams.getServerName());
			// money carries the price value as returned, unlike paymoney in the upload methods,
			// which is converted to text.
			maps.put("money", payParams.getPrice());
			maps.put("ext", payParams.getExtension());
			maps.put("product_id", payParams.getProductId());
			maps.put("product_name", payParams.getProductName());
			maps.put("product_desc", payParams.getProductDesc());
			maps.put("time", currentTime);
			// Added last, so base-map keys override any same-named entries above.
			maps.putAll(getBaseMap());
			// Sends the signed header map and parses the reply into GrPayInfo for back.
			XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomain() + "/sdk/pay/create", maps, getHeaderSignBaseMap(), GrPayInfo.class, back);
		} catch (Exception e) {
			e.printStackTrace();
			back.onFailure(what, e.getMessage());
		}
	}

	/**
	 * 云真实订单状态
	 * @param what
	 * @param uuid
	 * @param httpCallBack
	 */
	public void getOrderPayState(int what, String uuid, final HttpCallBack httpCallBack){
		try {
			Map<String, Object> maps = new HashMap<>();
			maps.put("order_id", uuid);
			maps.putAll(getBaseMap());
			// No bean class is given here, so the reply arrives as a String and is checked by hand
			// below.
			XUtilsManager.getInstance().postHttp(what, GrSDK.getInstance().getDomain() + "/sdk/pay/state", maps, getAuthSignHeader(), new HttpCallBack() {
				@Override
				public void onResponse(int what, Object data) {
					String s = (String) data;
					// Only non-empty text starting with "{" is parsed; any other reply is a
					// failure with an empty message.
					if (!TextUtils.isEmpty(s) && s.startsWith("{")) {
						try {
							JSONObject obj = new JSONObject(s);
							// 仅当 ret 与 state 都为 1 时视为支付成功
							int iRet = obj.optInt("ret");
							// optInt yields 0 for a missing or non-numeric key, so a reply lacking
							// ret or state counts as failure; msg is passed on in both outcomes.
							int state = obj.optInt("state");
							String msg = obj.optString("msg");
							if (iRet == 1 && state == 1) {
								httpCallBack.onResponse(what, msg);
							} else {
								httpCallBack.onFailure(what, msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
							// Parse errors also go to the crash reporter before the failure
							// callback with an empty message.
							SolsavioCrash.getInstance().postCatch(e);
							httpCallBack.onFailure(what, "");
						}
					} else {
						httpCallBack.onFailure(what, "");
					}
				}

				@Override
				public void onFailure(int what, String e) {
					httpCallBack.onFailure(what, e);
				}
			});
		} catch (Exception exception) {
			exception.printStackTrace();
			httpCallBack.onFailure(what, exception.getMessage());
		}
	}


	/**
	 * 云真实订单状态
	 * @param uuid
	 * @param httpCallBack
	 */
	public void getOrderPayState(String uuid, final HttpCallBack httpCallBack){
		// Runs only while a session object exists; otherwise it just logs, and httpCallBack is not
		// called.
		if (GrBaseInfo.getInstance().getSessionObj() != null) {
			Map<String, Object> maps = new HashMap<>();
			maps.put("order_id", uuid);
			maps.putAll(getBaseMap());
			// Uses the fixed request code -997 and hands the reply straight to httpCallBack,
			// without the ret and state check of the overload above.
			XUtilsManager.getInstance().postHttp(-997, GrSDK.getInstance().getDomain() + "/sdk/pay/state", maps, getAuthSignHeader(), httpCallBack);
		} else {
			LogUtil.i("not in login");
		}
	}
}
