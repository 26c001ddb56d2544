package com.solsavio.sdk.task;

import com.solsavio.sdk.bean.Skan;
import com.solsavio.sdk.bean.SkanData;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.service.BaseService;
import com.solsavio.sdk.service.SystemService;
import com.solsavio.sdk.utils.GrExecutorUtil;
import com.solsavio.sdk.utils.LogUtil;
import com.solsavio.sdk.utils.SPUtil;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SkanTask extends BaseService implements HttpCallBack {
    private static volatile SkanTask instance;

    /**
     * Seconds between the end of one poll and the start of the next.
     */
    private static final long loopTime = 60L;


    private ScheduledThreadPoolExecutor buzzerTimer;

    public SkanTask() {
        // The constructor is public and overwrites instance, so each new SkanTask becomes the one
        // getInstance returns.
        instance = this;
    }

    public static SkanTask getInstance() {
        if (instance == null) {
            synchronized (SkanTask.class) {
                if (instance == null) {
                    instance = new SkanTask();
                }
            }
        }
        return instance;
    }

    public void start() {
        LogUtil.d("start skan");
        // Stopping first means a start call after the flag has been cleared also cancels any poll
        // still running.
        stopBuzzerTimer();
        if (!SPUtil.getBoolValue("SKAN_LOOP")) {
            return;
        }
        buzzerTimer = GrExecutorUtil.getInstance().newScheduledThreadPool(1);
        buzzerTimer.scheduleWithFixedDelay(new Runnable() {

            @Override
            public void run() {
                skan();
            }
        }, 0, loopTime, TimeUnit.SECONDS);
    }


    public void stopBuzzerTimer() {
        if (buzzerTimer != null && !buzzerTimer.isShutdown()) {
            buzzerTimer.shutdown();
            buzzerTimer = null;
        }
    }

    @Override
    public void onResponse(int i, Object o) {
        // 51 is the request code passed in skan(), so only those responses are handled.
        if (i == 51) {
            Skan skan = (Skan) o;
            if (skan.getCode() == 0) {
                SkanData data = skan.getData();
                if (data != null && data.isDone()) {
                    // Saving false makes later start calls return before scheduling.
                    SPUtil.share("SKAN_LOOP", false);
                    stopBuzzerTimer();
                }
            }

        }
    }

    @Override
    public void onFailure(int i, String s) {

    }

    private void skan() {
        SystemService.getInstance().skan(GrSDK.getInstance().getApplication(), 51, this);
    }
}
