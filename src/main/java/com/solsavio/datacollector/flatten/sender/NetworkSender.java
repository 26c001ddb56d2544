/*
 * Posts one event as a JSON body to the configured track domain and reports the outcome through
 * SendCallback. sendEvent first builds the URL from the event name, then serializes the event. It
 * then attaches headers whose Gr-Sign value comes from sign, and hands everything to the
 * HttpClient's asynchronous post. Configuration is read from the ConfigManager, DomainConfig,
 * AppInfo and DeviceInfo singletons on every send, so they must be set up before the first call.
 */
package com.solsavio.datacollector.flatten.sender;

import com.solsavio.datacollector.flatten.appinfo.AppInfo;
import com.solsavio.datacollector.flatten.config.ConfigManager;
import com.solsavio.datacollector.flatten.device.DeviceInfo;
import com.solsavio.datacollector.flatten.device2.Md5Signer;
import com.solsavio.datacollector.flatten.error.ErrorReporter;
import com.solsavio.datacollector.flatten.domain.DomainConfig;
import com.solsavio.datacollector.flatten.api.HttpClient;
import com.solsavio.datacollector.flatten.logging.DebugLog;
import com.solsavio.datacollector.model.EventEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 网络发送处理器（依赖 network 模块）
 */
public class NetworkSender {

    public final HttpClient transport;
    public static final String STARTUP_PATH = "/event/sdk/ods_device_startup";
    public static final String LOGIN_PATH = "/event/sdk/login";
    public static final String REGISTER_PATH = "/event/sdk/register";
    public static final String HEARTBEAT_PATH = "/event/sdk/ods_device_heartbeat";
    public static final String CUSTOM_PATH = "/event/sdk/custom";
    public static final String DEFAULT_PATH = "/event/sdk/default";

    /**
     * A null transport is logged with code 43002 but still stored, so a later send reaches
     * postAsync on null.
     */
    public NetworkSender(HttpClient transport) {
        if (transport == null) {
            ErrorReporter.logError(43002, "Network module is null");
        }
        this.transport = transport;
    }

    private Map<String, String> buildHeaders(EventEntity event) {
        // Any exception while signing or reading the version yields an empty header map, and the
        // request is still sent without headers.
        try {
            String sign = sign(event);
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("Gr-Nonce", event.getEventId());
            headers.put("Gr-Sign", sign);
            headers.put("Gr-Track-Version", DeviceInfo.getInstance().getCollectorVersion());

            return headers;
        }catch (Exception e){
            DebugLog.logThrowable(e);
            return new HashMap<>();
        }
    }

    public void sendEvent(
          EventEntity event,
          final SendCallback callback
    ) {

        DebugLog.info("NetworkSender sendEvent start");

        // A null event counts as a success: the callback is told onSuccess and nothing is sent.
        if (event==null){
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        String url = buildUrl(event);

        DebugLog.info("NetworkSender sendEvent url: " + url);

        // The body is serialized and logged before the URL is checked, so an invalid URL still
        // costs a toJson call.
        String requestBody = event.toJson().toString();

        DebugLog.info("NetworkSender sendEvents requestBody: " + requestBody);

        // This catches the null that buildUrl returns when no domain is configured, and any domain
        // without an http or https scheme.
        if (url == null || !url.startsWith("http")) {
            ErrorReporter.logError(43002, "Invalid URL: " + url);
            if (callback != null) {
                callback.onError(new IllegalArgumentException("Invalid URL"));
            }
            return;
        }

        // The caller's onSuccess is guarded so its exceptions are only logged, while onError is
        // called unguarded.
        transport.postAsync(url, buildHeaders(event), requestBody, new HttpClient.HttpCallback() {
            @Override
            public void onSuccess(String response) {
                if (callback != null) {
                    try {
                        callback.onSuccess();
                    } catch (Exception e) {
                        DebugLog.logThrowable(e);
                    }
                }
            }
            @Override
            public void onFailure(Throwable e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    private String sign(EventEntity eventList) {
        try {
            // The signing key joins the fixed prefix, the configured app key and the fixed suffix
            // with '#'.
            String key = "YOUR_SIGN_KEY_PREFIX" + "#" + ConfigManager.getInstance().getAppKey() + "#" + "YOUR_SIGN_KEY_SUFFIX";
            String timestamp = eventList.getTimestamp() + "";
            String eventId = eventList.getEventId();
            String packageName = AppInfo.getInstance().getPackageName();
            // Example: with timestamp 123, event id "e1" and package "p", src is key +
            // "#123#e1#p". The nonce header carries the same event id, so both sides can rebuild
            // this string.
            String src = key + "#" + timestamp + "#" + eventId + "#" + packageName;
            return Md5Signer.md5(src);
        } catch (Exception e) {
            DebugLog.logThrowable(e);
            // On failure the Gr-Sign header is sent as an empty string.
            return "";
        }
    }

    private String buildUrl(EventEntity event) {
        String domain = DomainConfig.getInstance().getTrackDomain();
        if(domain == null || domain.isEmpty()) {
            ErrorReporter.logError(43002, "Domain is null or empty");
            return null;
        }

        String path;
        String event_name = event.getEventName();
        // Checked before the switch because switching on a null String throws
        // NullPointerException.
        if (event_name == null) {
            path = DEFAULT_PATH;
            return domain + path;
        }
        // Example: event name "login" with domain D gives D + "/event/sdk/login"; unknown names
        // use the default path.
        switch (event_name) {
            case "startup":
                path = STARTUP_PATH;
                break;
            case "login":
                path = LOGIN_PATH;
                break;
            case "register":
                path = REGISTER_PATH;
                break;
            case "heartbeat":
                path = HEARTBEAT_PATH;
                break;
            case "custom":
                path = CUSTOM_PATH;
                break;
            default:
                path = DEFAULT_PATH;
                break;
        }
        return domain + path;
    }

    public interface SendCallback {
        void onSuccess();
        void onError(Throwable e);
    }

}
