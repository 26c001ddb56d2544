/*
 * Shows a cancelable dialog that loads an agreement page in a WebView. One constructor builds the
 * protocol URL from the SDK domain, app id, game version, an MD5 sign of app id plus version,
 * network state, the requested type and device parameters; the other takes a ready URL. initView()
 * finds the WebView and the error layout and configures them through initWebView(), and updata()
 * loads the stored URL. A load error hides the WebView and shows the error layout with the
 * reported description.
 */
package com.solsavio.gamesdk.dialog2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.solsavio.gamesdk.utils.GRUtils;
import com.solsavio.sdk.base.GrR;
import com.solsavio.sdk.bean.GrBaseInfo;
import com.solsavio.sdk.bean.PhoneModel;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.utils.AppUtils;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.MD5Util;
import com.solsavio.sdk.utils.NetWorkUtil;

/**
 * 用户协议
 */
public class GrProtocolDialog extends GrBaseDialog {

	/**
	 * Full address loaded by updata(); set once in either constructor.
	 */
	private String REGISTER_AGREEMENT_URL;
	private WebView webView;

	public GrProtocolDialog(Activity activity, int type) {
		super(activity);
		String appId = GrBaseInfo.getInstance().getAppId();
		String versionName = AppUtils.getSolsavioGameVersion(getActivity());
		// The sign is the MD5 of the app id and version name joined with no separator.
		String md5 = MD5Util.getMD5String(appId + versionName);
		// The output of PhoneModel.getBase() is appended as it is, directly after the type value.
		REGISTER_AGREEMENT_URL = GrSDK.getInstance().getDomain()
				+ "/sdk/sys/protocol?game_id="
				+ appId
				+ "&game_version="
				+ versionName
				+ "&sign=" + md5 + "&network="
				+ NetWorkUtil.getNetworkStateName() + "&type=" + type
				+ PhoneModel.getBase();
		LogUtil.d("GrProtocolDialog:" + REGISTER_AGREEMENT_URL);
		setCancelable(true);
	}

    public GrProtocolDialog(Activity activity, String url){
        super(activity);
        REGISTER_AGREEMENT_URL = url;
        LogUtil.d("GrProtocolDialog:" + REGISTER_AGREEMENT_URL);
        setCancelable(true);
    }

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void initView(View view) {
		super.initView(view);

		// The view found as gr_game_error_layout is handed to initWebView(), which keeps it hidden
		// until a load error.
		View gr_game_progress = findViewByIdName(view, "gr_game_error_layout");
		webView = (WebView) findViewByIdName(view,
				"gr_webview_register_agreement");
		setTitle("协议中心");
		// Hides the right-hand title-bar icon inherited from the base dialog.
		iv_right.setVisibility(View.GONE);
    	webView.getSettings().setJavaScriptEnabled(true);
		
	    webView.requestFocus();
	    webView.setVerticalScrollBarEnabled(true);
		initWebView(gr_game_progress, webView);
	}

	@Override
	public String layoutName() {
		return "solsavio_protocol";
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initWebView(final View errorView, final WebView webview) {
		errorView.setVisibility(View.GONE);
		if (webview == null) {
			return;
		}
		webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webview.setVisibility(View.VISIBLE);
		webview.setBackgroundColor(Color.WHITE);
		// No cache, so each load fetches the agreement from the server.
		webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Downloads are not saved by the WebView; the URL is handed to whatever app handles an
		// ACTION_VIEW intent for it.
		webview.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
										String contentDisposition, String mimetype,
										long contentLength) {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				webview.getContext().startActivity(intent);
			}
		});
		webview.setWebViewClient(new WebViewClient() {
			@Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
				errorView.setVisibility(View.VISIBLE);
                webview.setVisibility(View.GONE);
                TextView errorDesc = errorView
                        .findViewById(GrR.id.gr_error_desc);
                errorDesc.setText(description);
                super.onReceivedError(webView, errorCode, description, failingUrl);
            }

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onCloseWindow(WebView window) {
				super.onCloseWindow(window);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				return super.onJsAlert(view, url, message, result);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	protected void setDialogBackground() {
		GRUtils.setBackgroundColor(getCurrentView(),Color.WHITE,"background_corner_radius");
	}

	@Override
	public void updata(View view) {
		// Loads the URL built in the constructor; webView must already be set by initView().
		webView.loadUrl(REGISTER_AGREEMENT_URL);
	}

}
