/*
 * Keeps one shared heartbeat timer that sends a heartbeat request every loopTime seconds. loopTime
 * defaults to 30 and is replaced by the game's heartbeat interval when that is positive. A
 * successful response is passed on to every registered listener. start sets isLoop and swaps in a
 * fresh single-thread scheduled executor, and stop clears isLoop. The foreground listener
 * registered in the constructor stops the executor when the app goes to the background. While
 * isLoop is still set, it restarts the executor when the app returns, with a first delay measured
 * from the last send. Responses come back through onResponse with request code 52, and failures
 * are ignored.
 */
package com.solsavio.sdk.task;

import com.solsavio.sdk.BaseApi;
import com.solsavio.sdk.bean.Game;
import com.solsavio.sdk.bean.Heartbeat;
import com.solsavio.sdk.common.GrRoleInfo;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.ApiCallBack;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.AppLifecycleUtils;
import com.solsavio.sdk.utils.GrExecutorUtil;
import com.solsavio.sdk.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * 心跳定时任务（对象）
 */
public class HeartbeatTask extends BaseService implements HttpCallBack {
    private ScheduledThreadPoolExecutor buzzerTimer;
    private static volatile HeartbeatTask instance;
    /**
     * Period in seconds, used both as the fixed delay between sends and as the upper bound for the
     * first delay.
     */
    private int loopTime = 30;
    /**
     * Set by start and cleared by stop. The foreground listener only acts while it is true, so a
     * stopped heartbeat stays stopped across background and foreground changes.
     */
    private boolean isLoop = false;
    /**
     * Time in milliseconds of the most recent send, written by doRun. It stays 0 until the first
     * send.
     */
    private long lastTime = 0;
    private final List<ApiCallBack<Heartbeat.Data>> listeners = new ArrayList<>();

    private HeartbeatTask() {

        Game game = BaseApi.getInstance().getGame();
        // A zero or negative interval, or no game, keeps the default of 30.
        if (game != null && game.getHeartbeat_interval() > 0) {
            loopTime = game.getHeartbeat_interval();
            LogUtil.i("loopTime = " + loopTime);
        }

        AppLifecycleUtils.addAppForegroundListener(new AppLifecycleUtils.AppForegroundListener() {
            @Override
            public void onAppForeground(boolean isAppForeground) {
                if (!isLoop) {
                    return;
                }

                if (isAppForeground) {
                    // Waits only for the rest of the current period. With loopTime 30 and the last
                    // send 12 s ago, the delay is 30 - 12 = 18. If a whole period or more has
                    // passed, including when lastTime is still 0, max gives 0 and the heartbeat is
                    // sent at once. Dividing milliseconds by 1000 truncates, so 12.9 s counts as
                    // 12.
                    long initialDelay = Math.max(0, loopTime - (System.currentTimeMillis() - lastTime) / 1000);
                    LogUtil.i("onAppForeground initialDelay = " + initialDelay);
                    start(initialDelay);
                } else {
                    // Calls stopBuzzerTimer rather than stop, so isLoop stays true and the
                    // heartbeat resumes on return to the foreground.
                    stopBuzzerTimer();
                }
            }
        });

    }

    /**
     * 添加监听器
     */
    public void addListeners(ApiCallBack<Heartbeat.Data> callBack) {
        // Duplicates are found by equals, so a callback added twice is stored and notified once.
        if (!listeners.contains(callBack)) {
            listeners.add(callBack);
        }
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is built even if several
     * threads call this at the same time.
     */
    public static HeartbeatTask getInstance() {
        if (instance == null) {
            synchronized (HeartbeatTask.class) {
                if (instance == null) {
                    instance = new HeartbeatTask();
                }
            }
        }
        return instance;
    }

    public void start() {
        start(0L);
    }

    /**
     * 开始心跳任务
     */
    public void start(long initialDelay) {
        LogUtil.i("start initialDelay = " + initialDelay);
        isLoop = true;
        // Shuts down any running executor first, so repeated start calls never leave two schedules
        // sending heartbeats.
        stopBuzzerTimer();

        // Clamps the delay into the range 0 to loopTime. For example, 45 with loopTime 30 becomes
        // 30.
        if (initialDelay < 0) {
            initialDelay = 0;
        }

        if (initialDelay > loopTime) {
            initialDelay = loopTime;
        }

        LogUtil.i("start initialDelay = " + initialDelay);

        // A new executor is created each time because the previous one has been shut down and
        // cannot take new tasks.
        buzzerTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        // Fixed delay means each send is scheduled loopTime seconds after the previous run ends.
        buzzerTimer.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                doRun();
            }
        }, initialDelay, loopTime, TimeUnit.SECONDS);
    }

    public void stop() {
        LogUtil.d("stop buzzerTimer = " + buzzerTimer);
        isLoop = false;
        stopBuzzerTimer();
    }

    private void stopBuzzerTimer() {
        LogUtil.d("stopBuzzerTimer buzzerTimer = " + buzzerTimer);
        if (buzzerTimer != null && !buzzerTimer.isShutdown()) {
            buzzerTimer.shutdown();
            // Clearing the field lets the null check skip a second shutdown and shows that no
            // timer is active.
            buzzerTimer = null;
        }
    }

    public void logout() {
        LogUtil.d("logout");
        stop();
    }

    /**
     * 发送心跳
     */
    private void doRun() {

        // Recorded before the request is made, so the resume delay counts from the send, not from
        // the response.
        lastTime = System.currentTimeMillis();

        SystemService.getInstance().heartbeat(GrSDK.getInstance().getApplication(), GrRoleInfo.getCurrentRole(), 52, this);
    }

    @Override
    public void onResponse(final int what, Object response) {
        if (what == 52) {
            try {
                Heartbeat json = (Heartbeat) response;

                // Listeners are notified only when the response code is 0, with result 0 and the
                // response data. If the cast fails or a listener throws, the catch below skips the
                // listeners that remain.
                if (json.getCode() == 0) {
                    for (ApiCallBack<Heartbeat.Data> callBack : listeners) {
                        callBack.onFinished(0, json.getData());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean hasListener(ApiCallBack<JSONObject> callBack) {
        return listeners.contains(callBack);
    }

    /**
     * 删除监听器
     */

    public boolean removeListeners(ApiCallBack<JSONObject> httpCallBack) {
        // Removal goes by equals, the same rule addListeners and hasListener use.
        return listeners.remove(httpCallBack);
    }

    @Override
    public void onFailure(int what, String error) {

    }
}
