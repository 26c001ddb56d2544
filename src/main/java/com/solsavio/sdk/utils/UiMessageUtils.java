package com.solsavio.sdk.utils;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK内部的界面消息总线：登录、登出、注册、退出等结果按id分发给注册的监听者。
 */
public class UiMessageUtils {

    private static volatile UiMessageUtils instance;
    private final List<UiMessageCallback> listeners = new ArrayList<>();

    private UiMessageUtils() {
    }

    public static UiMessageUtils getInstance() {
        if (instance == null) {
            synchronized (UiMessageUtils.class) {
                if (instance == null) {
                    instance = new UiMessageUtils();
                }
            }
        }
        return instance;
    }

    /**
     * A listener already added is not added twice.
     */
    public void addListener(UiMessageCallback listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(UiMessageCallback listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void send(int id) {
        send(id, null);
    }

    /**
     * Sent on the main thread, the message reaches every listener before send returns (the exit
     * dialog sends 100001 just before the process ends). From another thread it is posted to the
     * main thread. Listeners may add or remove listeners while handling it.
     */
    public void send(int id, Object object) {
        final UiMessage message = new UiMessage(id, object);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(message);
        } else {
            HandlerUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    dispatch(message);
                }
            });
        }
    }

    private void dispatch(UiMessage message) {
        List<UiMessageCallback> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (UiMessageCallback listener : copy) {
            listener.handleMessage(message);
        }
    }

    public static final class UiMessage {
        private final int id;
        private final Object object;

        UiMessage(int id, Object object) {
            this.id = id;
            this.object = object;
        }

        public int getId() {
            return id;
        }

        public Object getObject() {
            return object;
        }
    }

    public interface UiMessageCallback {
        void handleMessage(UiMessage message);
    }
}
