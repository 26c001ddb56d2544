/*
 * Registers a listener on the heartbeat task that opens a transparent web dialog for each window
 * in a heartbeat that has a non-empty URL.
 */
package com.solsavio.gamesdk.manager;

import android.text.TextUtils;

import com.solsavio.gamesdk.dialog2.GrTransparentWebDialog;
import com.solsavio.sdk.bean.Heartbeat;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.task.HeartbeatTask;
import com.solsavio.sdk.utils.LogUtil;

/**
 * Shows the pages that a heartbeat asks for (data.window) in a transparent web dialog. The ban
 * state of the same heartbeat is GrBanManager's.
 */
public class GameHeartbeatManager {

    private GameHeartbeatManager() {
        // This runs in the private constructor, so the listener is added when the holder class
        // first loads, on the first getInstance call. Because init does nothing itself, calling
        // getInstance().init() is enough to register it.
        HeartbeatTask.getInstance().addListeners((ApiCallBack<Heartbeat.Data>) (code, data) -> {
            // A heartbeat with no data or no window list opens nothing. Windows with an empty URL
            // are skipped below.
            if (data == null || data.getWindow() == null) return;
            for (Heartbeat.Window window : data.getWindow()) {
                LogUtil.i("heartbeat window = ", window);
                if (!TextUtils.isEmpty(window.getUrl())) {
                    new GrTransparentWebDialog(GrSDK.getInstance().getContext(), window.getUrl(),
                            GrTransparentWebDialog.TYPE_HEARTBEAT_WINDOW).show();
                }
            }
        });
    }

    public void init() {

    }

    private static final class InstanceHolder {
        static final GameHeartbeatManager instance = new GameHeartbeatManager();
    }

    public static GameHeartbeatManager getInstance() {
        return InstanceHolder.instance;
    }
}
