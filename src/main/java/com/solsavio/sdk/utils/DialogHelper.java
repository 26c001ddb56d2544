/*
 * Shows and hides a progress dialog from an Activity. Each show cancels a pending delayed hide,
 * builds the dialog if there is none or if it belongs to another context, sets the message, and
 * shows it unless it is already visible. Hides are posted to the main looper after a delay; they
 * dismiss the dialog and clear the field, so the next show builds a new one. A context that is not
 * an Activity makes the cast throw, which is caught and only printed, so nothing is shown.
 */
package com.solsavio.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;

import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.dialog.GrProgressDialog;

public class DialogHelper {
	/**
	 * One dialog is shared by every caller. It is built with the first context passed and reused
	 * until a hide clears it or a show from another context rebuilds it.
	 */
	private static GrProgressDialog mProgressDialog = null;
	/**
	 * Bound to the main looper, so delayed hides run on the UI thread whatever thread called
	 * hideProgressDialog.
	 */
	private final static WeakHandler handler = new WeakHandler(Looper.getMainLooper());
	private static final int DELAY_TIME = 200; // ms

	private static void initProgressDialog(Context context) {
		initProgressDialog(context, android.R.style.Theme_Dialog);
	}

	public static void showProgressDialog(final Context context, String msg) {
		try {
			if (!((Activity) context).isFinishing()) {
				cancelDelayHide();
				initProgressDialog(context);
				mProgressDialog.setMessage(msg);
				if (!mProgressDialog.isShowing())
					mProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void initProgressDialog(Context context, int theme) {
		// The dialog's context is unwrapped one level and compared by identity with the caller's;
		// a different one dismisses the old dialog first.
		if (mProgressDialog != null && ((ContextWrapper) mProgressDialog.getContext()).getBaseContext() != context) {
			doHideProgressDialog();
		}
		if (mProgressDialog == null) {
			mProgressDialog = new GrProgressDialog(context, theme);
			mProgressDialog.setCancelable(false);
			mProgressDialog.setCanceledOnTouchOutside(false);		
		}
	}
	
	public static void showProgressDialog(final Context context, int theme, String msg) {
		try {
			if (!((Activity) context).isFinishing()) {
				cancelDelayHide();
				initProgressDialog(context, theme);
				mProgressDialog.setMessage(msg);
				if (!mProgressDialog.isShowing())
					mProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Unlike the other overloads, this one is synchronized and also skips destroyed activities.
	 */
	public static synchronized void showProgressDialog(final Context context, int hintId) {
		try {
			if (!((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
				cancelDelayHide();
				initProgressDialog(context);
				mProgressDialog.setMessage(context.getString(hintId));
				if (!mProgressDialog.isShowing())
					mProgressDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * delay is in milliseconds; the overload without arguments uses 200.
	 */
	public static void hideProgressDialog(long delay) {
		cancelDelayHide();

		Runnable r = new Runnable() {
			@Override
			public void run() {
				doHideProgressDialog();
			}
		};

		handler.postDelayed(r, delay);
	}

	public static void hideProgressDialog() {
		hideProgressDialog(DELAY_TIME);

	}

	private static void doHideProgressDialog() {
		try {
			if (mProgressDialog != null) {
				if (mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				mProgressDialog = null;
			}
		} catch (final IllegalArgumentException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		} finally {
			// Cleared again here so that a dismiss that throws still leaves no stale dialog for
			// the next show.
			mProgressDialog = null;
		}
	}

	private DialogHelper() {

	}

	public static void cancelDelayHide() {
		handler.removeMessages(0);
	}

	/**
	 * Null before the first show and after each hide has run.
	 */
	public static GrProgressDialog getProgressDialog() {
		return mProgressDialog;
	}
	
	
}
