/*
 * Keeps a single popup window, built lazily with double-checked locking, that holds the float
 * ball. startFloatView tears down any earlier ball, inflates gr_float_view, sends taps to
 * GrFloatMenuDialog for the given activity and touches to the shared GrFloatViewOntouch, then
 * shows the ball at the stored position. onDestroyFloatView dismisses the window if it is showing
 * and always calls the touch handler's onDestory.
 */
package com.solsavio.sdk.floatView;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.solsavio.sdk.base.WeakHandler;
import com.solsavio.sdk.dialog.GrFloatMenuDialog;
import com.solsavio.sdk.utils.GrRUtil;
import com.solsavio.sdk.utils.SPUtil;

/**
 * 悬浮球
 * The float ball shown over the game after a passport login. GrFloatViewOntouch drags it and
 * snaps it to an edge, saving the spot as "x|y" under solsavio_float_location, where it shows
 * again next time; a tap opens the float menu.
 */
public class GrFloatView extends PopupWindow {

    private static volatile GrFloatView instance;
    /**
     * Created on the main looper and handed to the touch handler on each start.
     */
    private final WeakHandler handler = new WeakHandler(Looper.getMainLooper());

    private GrFloatView() {
        super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static GrFloatView getInstance() {
        if (instance == null) {
            synchronized (GrFloatView.class) {
                if (instance == null) {
                    instance = new GrFloatView();
                }
            }
        }
        return instance;
    }

    public void startFloatView(final Activity activity) {
        // Dismissing first means a second call, such as from another activity, moves the one
        // window instead of showing it twice.
        onDestroyFloatView();
        View ball = LayoutInflater.from(activity).inflate(GrRUtil.layout("gr_float_view"), null);
        ball.setOnTouchListener(GrFloatViewOntouch.getInstance());
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GrFloatMenuDialog.getInstance(activity).show();
            }
        });
        setContentView(ball);
        int x = 0;
        int y = 0;
        String location = SPUtil.getString("solsavio_float_location");
        // A stored "120|480" splits on the escaped pipe into x=120 and y=480; an empty value or
        // one without a pipe leaves the ball at 0,0.
        if (!TextUtils.isEmpty(location) && location.contains("|")) {
            String[] xy = location.split("\\|");
            x = Integer.parseInt(xy[0]);
            y = Integer.parseInt(xy[1]);
        }
        GrFloatViewOntouch.getInstance().setGrFloatViewOntouch(activity, handler, this);
        GrFloatViewOntouch.getInstance().setRecodePosition(true, x, y);
        // TOP|START makes x and y offsets from the decor view's top-left corner.
        showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP | Gravity.START, x, y);
    }

    public void onDestroyFloatView() {
        if (isShowing()) {
            dismiss();
        }
        GrFloatViewOntouch.getInstance().onDestory();
    }
}
