/*
 * Measures app start times as wall-clock milliseconds from SystemClock.elapsedRealtime, kept in
 * static atomic fields that every method reads and writes. An early timestamp from
 * recordEarlyColdStart, copied into processStartTime by confirmColdStart, marks a cold start.
 * onActivityStart then classifies the first activity start after a reset and posts a Choreographer
 * frame callback. When that frame is drawn, onFirstFrameDrawn stores the elapsed time as a cold or
 * hot duration. resetAfterFirstFrame then re-arms detection for the next launch.
 */
package com.solsavio.datacollector.flatten.device2;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.Choreographer;

import com.solsavio.datacollector.flatten.logging.DebugLog;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class AppStartTracker {

    public static final AtomicLong coldStartDurationMs = new AtomicLong(0);
    public static final AtomicLong hotStartDurationMs = new AtomicLong(0);
    public static final AtomicBoolean monitoringActive = new AtomicBoolean(false);
    public static final AtomicBoolean frameRecorded = new AtomicBoolean(false);
    public static final AtomicBoolean canDetectLaunch = new AtomicBoolean(true);
    public static final AtomicBoolean tracingEnabled = new AtomicBoolean(false);
    public static final AtomicBoolean coldStartCompleted = new AtomicBoolean(false);
    public static final AtomicLong processStartTime = new AtomicLong(0L);
    public static final AtomicLong activityStartTime = new AtomicLong(0L);

    /**
     * Set once per cold-start cycle; cleared by resetAll and by a COLD first frame, so later
     * launcher starts classify as HOT.
     */
    public static final AtomicBoolean earlyColdStartRecorded = new AtomicBoolean(false);
    public static final AtomicLong earlyStartTime = new AtomicLong(0L);

    public static void recordEarlyColdStart() {
        try {
            // Only the first call records a time until the flag is cleared, so repeated calls keep
            // the earliest timestamp.
            if (!earlyColdStartRecorded.get()) {
                earlyStartTime.set(SystemClock.elapsedRealtime());
                earlyColdStartRecorded.set(true);
                DebugLog.debug("Cold start monitoring init from application attach base, early start time: " + earlyStartTime.get());
            }
        } catch (Exception e) {
        }
    }

    public static void confirmColdStart() {
        try {
            // Needs recordEarlyColdStart to have run first; once monitoring is active, a second
            // call leaves processStartTime unchanged.
            if (earlyColdStartRecorded.get() && !monitoringActive.get()) {
                long earlyTime = earlyStartTime.get();
                if (earlyTime > 0L) {
                    processStartTime.set(earlyTime);
                    monitoringActive.set(true);
                    canDetectLaunch.set(true);
                    frameRecorded.set(false);
                    // Durations from a previous measurement are cleared so getters read 0 until
                    // the new first frame.
                    coldStartDurationMs.set(0);
                    hotStartDurationMs.set(0);
                    DebugLog.debug("Cold start monitoring confirmed from early record, start time: " + earlyTime);
                }
            }
        } catch (Exception e) {
            DebugLog.error("Error in confirmColdStartInitialization: " + e.getMessage());
        }
    }

    /**
     * Re-arms detection without touching timestamps or durations; onActivityStart calls it
     * whenever monitoring is off.
     */
    public static void resetStartState() {
        monitoringActive.set(true);
        canDetectLaunch.set(true);
        frameRecorded.set(false);
    }

    /**
     * Durations, coldStartCompleted and tracingEnabled keep their values.
     */
    public static void resetAll() {
        monitoringActive.set(false);
        frameRecorded.set(false);
        canDetectLaunch.set(true);
        processStartTime.set(0L);
        activityStartTime.set(0L);
        earlyColdStartRecorded.set(false);
        earlyStartTime.set(0L);
    }

    /**
     * processStartTime and earlyStartTime are kept, so a later COLD measurement can still read the
     * previous start time.
     */
    public static void resetAfterFirstFrame() {
        monitoringActive.set(false);
        frameRecorded.set(false);
        canDetectLaunch.set(true);
        activityStartTime.set(0L);
    }

    public enum StartType {
        COLD, HOT, PAGE_TRANSITION
    }

    public static StartType detectStartType(Activity activity) {
        // A start counts as a launch when the intent has the LAUNCHER category or the MAIN action;
        // any other activity is a PAGE_TRANSITION.
        boolean isLaunchActivity = activity.getIntent() != null &&
                ((activity.getIntent().getCategories() != null &&
                        activity.getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER)) ||
                Intent.ACTION_MAIN.equals(activity.getIntent().getAction()));
        if (isLaunchActivity) {
            return earlyColdStartRecorded.get() ? StartType.COLD : StartType.HOT;
        }
        return StartType.PAGE_TRANSITION;
    }

    public static void onActivityStart(Activity activity) {
        if (!monitoringActive.get()) {
            resetStartState();
        }

        // Only the first start after a re-arm is classified. A PAGE_TRANSITION posts no callback,
        // so canDetectLaunch stays false until a reset method sets it again.
        if (canDetectLaunch.get()) {
            long startTime = SystemClock.elapsedRealtime();
            activityStartTime.set(startTime);
            canDetectLaunch.set(false);

            StartType startType = detectStartType(activity);
            DebugLog.debug("检测到启动类型: " + startType);
            if (startType == StartType.COLD || startType == StartType.HOT) {
                if (startType == StartType.HOT) {
                    // A hot start is measured from this activity start, e.g. start 5000 and first
                    // frame 5320 give 320 ms.
                    processStartTime.set(activityStartTime.get());
                } else if (coldStartCompleted.get() && earlyColdStartRecorded.get()) {
                    return;
                }
                scheduleFrameCallback(startType);
            }
        }
    }

    public static void scheduleFrameCallback(StartType startType) {
        // Choreographer.getInstance is per-thread and requires a Looper, so this must run on a
        // Looper thread; the callback fires once, on the next frame.
        Choreographer.getInstance().postFrameCallback(new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                DebugLog.debug("plan A Choreographer First frame drawn, type: " + startType);
                // The frameRecorded check lets only one pending callback record a result until
                // resetAfterFirstFrame clears it.
                if (!getFrameRecorded().get()) {
                    getFrameRecorded().set(true);
                    handleFirstFrame(startType);
                }
            }
        });
    }

    public static AtomicBoolean getFrameRecorded() {
        return frameRecorded;
    }

    public static void handleFirstFrame(StartType startType) {
        onFirstFrameDrawn(startType);
    }

    public static void onFirstFrameDrawn(StartType startType) {
        long endTime = SystemClock.elapsedRealtime();
        long startTime = processStartTime.get();
        // A start time of 0 or not before the end yields 0, e.g. start 1000 and end 1850 give 850,
        // while start 0 gives 0.
        long duration = (startTime > 0 && startTime < endTime) ? (endTime - startTime) : 0;
        if (startTime <= 0 || startTime >= endTime) {
            DebugLog.warn("Invalid process start time: " + startTime + ", using 0 as duration");
        }

        DebugLog.debug("First frame drawn, final type: " + startType);
        DebugLog.debug("First frame drawn, end time: " + endTime);
        DebugLog.debug("First frame drawn, process start time: " + startTime);
        DebugLog.debug("First frame drawn, duration: " + duration);

        switch (startType) {
            case COLD:
                coldStartDurationMs.set(duration);
                coldStartCompleted.set(true);
                // Clearing the early flag makes detectStartType return HOT for later launcher
                // starts in this process.
                earlyColdStartRecorded.set(false);
                DebugLog.debug("冷启动完成，耗时: " + duration + "ms");
                break;
            case HOT:
                hotStartDurationMs.set(duration);
                DebugLog.debug("热启动完成，耗时: " + duration + "ms");
                break;
        }

        // Re-arms detection so the next activity start is classified again.
        resetAfterFirstFrame();
    }

    public static void setTracingEnabled(boolean enabled) {
        tracingEnabled.set(enabled);
    }

    public static long getColdStartDuration() {
        return coldStartDurationMs.get();
    }

    public static long getHotStartDuration() {
        return hotStartDurationMs.get();
    }

    public static long getProcessStartTime() {
        return processStartTime.get();
    }

    public static long getActivityStartTime() {
        return activityStartTime.get();
    }
}
