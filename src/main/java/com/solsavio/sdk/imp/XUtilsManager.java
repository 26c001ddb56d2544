/*
 * Wraps the x HTTP client as a single shared instance. Each request method builds RequestParams
 * from a URL, a parameter map and optional extra headers, adds default headers with a
 * WebView-based User-Agent, and sends a GET or POST. Bodies go to HttpCallBack.onResponse tagged
 * with the caller's what code. An exception thrown while handling a body is logged and passed to
 * SolsavioCrash rather than rethrown. On a request error with a callback present, a RetryTask is
 * posted to the main thread after 200 ms with a RequestExecutor that reissues the same call. The
 * retry policy therefore lives in RetryTask. The short overloads at the end fill null for headers
 * or target, and postSyncHttp blocks and returns null on any Throwable.
 */
package com.solsavio.sdk.imp;

import android.content.Context;
import android.webkit.WebSettings;

import com.solsavio.httpUtils.common.Callback;
import com.solsavio.httpUtils.http.BaseParams;
import com.solsavio.httpUtils.http.RequestParams;
import com.solsavio.httpUtils.x;
import com.solsavio.sdk.common.Constants;
import com.solsavio.sdk.common.GrSDK;
import com.solsavio.sdk.interfaces.HttpCallBack;
import com.solsavio.sdk.interfaces.RequestExecutor;
import com.solsavio.sdk.net.json.JsonUtility;
import com.solsavio.sdk.net.reflection.ReflectionUtils;
import com.solsavio.sdk.plugin.SolsavioCrash;
import com.solsavio.sdk.task.RetryTask;
import com.solsavio.sdk.utils.HandlerUtil;
import com.solsavio.sdk.utils.LogUtil;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 描述:网络请求工具类
 */
public class XUtilsManager {
    
    private static volatile XUtilsManager instance;

    /**
     * Double-checked locking on the volatile field, so only one instance is ever built.
     */
    public static XUtilsManager getInstance() {
        if (null == instance) {
            synchronized (XUtilsManager.class) {
                if (null == instance) {
                    instance = new XUtilsManager();
                }
            }
        }
        return instance;
    }
    
    /**
     * 描述:请求网络数据
     * @param what 消息的代码
     * @param httpUrl	网络请求的地址
     * @param httpCallBack 回调接口
     */
    public void getHttp(final int what, final String httpUrl, final Map<String, Object> map, Map<String, String> header, final HttpCallBack httpCallBack) {
        // 网络请求
        final RequestParams requestParams = new RequestParams(httpUrl);
        // A null or empty map adds no query parameters. The POST methods iterate the map without
        // this check, so they need a non-null map.
        if (map != null && !map.isEmpty()) {
            for (String key : map.keySet()) {
                requestParams.addQueryStringParameter(key, map.get(key));
            }
        }
        //设置缓存的有效期
        requestParams.setCacheMaxAge(10 * 1000);
        
        // The User-Agent is rebuilt for every request through getUserAgent.
        String userAgent = getUserAgent(GrSDK.getInstance().getApplication());
        requestParams.addHeader("Accept-Charset", "utf-8");
        requestParams.addHeader("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        requestParams.addHeader("Content-Type","application/x-www-form-urlencoded");
        requestParams.addHeader("User-Agent", userAgent);

        // Caller headers are added after the four defaults.
        if (header != null && !header.isEmpty()) {
            for (String key : header.keySet()) {
                requestParams.addHeader(key, header.get(key));
            }
        }
        
        LogUtil.i("getHttp: what:" + what + " httpUrl:" + httpUrl + " params:", requestParams);

        // CacheCallback lets the client offer a cached body through onCache before or instead of a
        // network result.
        x.http().get(requestParams, new Callback.CacheCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d("getHttp: what:" + what + " httpUrl:" + httpUrl + " --result:" + result);

                // A null body is dropped with no callback at all. An exception from onResponse is
                // caught here, so it never reaches the HTTP client's own error path.
                if (result != null) {
                    try{
                        if(httpCallBack != null){
                            httpCallBack.onResponse(what, result);
                        }
                    }catch (Exception e){
                        LogUtil.e("getHttp:", " what:" + what + " httpUrl:" + httpUrl + " result:" + result, e);
                        SolsavioCrash.getInstance().postCatch(e);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("getHttp:", " what:" + what + " httpUrl:" + httpUrl + " isOnCallback:" + isOnCallback, ex);

                if(httpCallBack != null){
                    // The executor calls the full getHttp again with the URL RetryTask passes to
                    // it, so a retry that fails schedules another RetryTask in turn.
                    HandlerUtil.postDelayedOnMainThread(RetryTask.getInstance(what, httpUrl, httpCallBack, new RequestExecutor() {
                        @Override
                        public void execute(String url, HttpCallBack callback) {
                            getInstance().getHttp(what, url, map, header, callback);
                        }
                    }, ex), 200);
                }
            }

            @Override
            public void onFinished() {
                LogUtil.d("getHttp: what:" + what + " httpUrl:" + httpUrl);
                if(httpCallBack != null){
                    // Only the GET path forwards onFinish to the caller; the POST methods below
                    // only log on finish.
                    httpCallBack.onFinish(what);
                }
            }

            @Override
            public boolean onCache(String result) {
                LogUtil.d("getHttp: onCache  what:" + what + " httpUrl:" + httpUrl + " --result:" + result);
                // The cached body goes through the same onSuccess path, and returning true accepts
                // the cache.
                onSuccess(result);
                //返回true，使用缓存
                return true;
            }

            @Override
            public void onCancelled(CancelledException cex) {
                LogUtil.d("getHttp: what:" + what + " httpUrl:" + httpUrl + " cex:" + cex);
            }
		});
	}

    
    /**
     * 描述:post异步回网络请求数据
     * @param what 消息的代码
     * @param httpUrl	网络请求的地址
     * @param httpCallBack 回调接口
     */
    public void postAsynHttp(final int what, final String httpUrl, final Map<String, Object> map, Map<String, String> header,final HttpCallBack httpCallBack) {
    	//网络请求
        final RequestParams requestParams = new RequestParams(httpUrl);
        // The body is sent as form parameters; a null map throws NullPointerException here.
        for (String key : map.keySet()) {
            requestParams.addBodyParameter(key, map.get(key));
        }
        
        String userAgent = getUserAgent(GrSDK.getInstance().getApplication());
        requestParams.addHeader("Accept-Charset", "utf-8");
        requestParams.addHeader("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        requestParams.addHeader("Content-Type","application/x-www-form-urlencoded");
        requestParams.addHeader("User-Agent", userAgent);
		
		if (header != null && !header.isEmpty()) {
            for (String key : header.keySet()) {
                requestParams.addHeader(key, header.get(key));
            }
        }
		
		//设置缓存的有效期
        requestParams.setCacheMaxAge(10 * 1000);
        
        LogUtil.i("postAsynHttp: what:" + what + " httpUrl:" + httpUrl + " params:", requestParams);

        // CommonCallback has no cache hook, so unlike getHttp no cached body is delivered here.
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
                LogUtil.d("postAsynHttp: what:" + what + " httpUrl:" + httpUrl + " --result:" + result);

                if(result != null){
                    try{
                        if(httpCallBack != null){
                            httpCallBack.onResponse(what, result);
                        }
                    }catch (Exception e){
                        LogUtil.e("postAsynHttp:", " what:" + what + " httpUrl:" + httpUrl, e);
                        SolsavioCrash.getInstance().postCatch(e);
                    }
                }
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			    LogUtil.e("postAsynHttp:", " what:" + what + " httpUrl:" + httpUrl + " isOnCallback:" + isOnCallback, ex);

			    if(httpCallBack != null){
			        HandlerUtil.postDelayedOnMainThread(RetryTask.getInstance(what, httpUrl, httpCallBack, new RequestExecutor() {
			            @Override
			            public void execute(String url, HttpCallBack callback) {
			                // Retries keep the same map and headers; only the URL comes from
			                // RetryTask.
			                getInstance().postAsynHttp(what, url, map, header, callback);
			            }
			        }, ex), 200);
                }
			}

			@Override
			public void onCancelled(CancelledException cex) {
                LogUtil.d("postAsynHttp: what:" + what + " httpUrl:" + httpUrl + " cex:" + cex);
			}

			@Override
			public void onFinished() {
                LogUtil.d("postAsynHttp: what:" + what + " httpUrl:" + httpUrl);
			}

		});
    }
    
    /**
     * 描述：POST请求网络数据，target不为空时把结果解析为对应类型
     * @param what
     * @param httpUrl
     * @param httpCallBack
     */
    public void postHttp(final int what, final String httpUrl, final Map<String, Object> map, Map<String, String> header,final Type target, final HttpCallBack httpCallBack) {
    	// 网络请求
        final RequestParams requestParams = new RequestParams(httpUrl);
        for (String key : map.keySet()) {
            requestParams.addBodyParameter(key, map.get(key));
        }

        String userAgent = getUserAgent(GrSDK.getInstance().getApplication());
        requestParams.addHeader("Accept-Charset", "utf-8");
        requestParams.addHeader("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        requestParams.addHeader("Content-Type","application/x-www-form-urlencoded");
        requestParams.addHeader("User-Agent", userAgent);
		
		if (header != null && !header.isEmpty()) {
            for (String key : header.keySet()) {
                requestParams.addHeader(key, header.get(key));
            }
        }
		
		//设置缓存的有效期
        requestParams.setCacheMaxAge(10 * 1000);
        
        // JSON mode is switched on only when some header has Content-Type exactly
        // "application/json". The default form Content-Type is added first, so this works only
        // through the caller's header: a header map {"Content-Type":"application/json"} turns it
        // on.
        for (BaseParams.Header head : requestParams.getHeaders()) {
            if ("Content-Type".equals(head.key) && "application/json".equals(head.value)) {
                requestParams.setAsJsonContent(true);
            }
        }

        LogUtil.i("postHttp: what:" + what + " httpUrl:" + httpUrl + " target:" + target + " params:", requestParams);
        
        x.http().post(requestParams, new Callback.CommonCallback<String>(){

			@Override
			public void onSuccess(String result) {
                LogUtil.d("postHttp: what:" + what + " httpUrl:" + httpUrl + " --result:" + result);

                if(result != null){
                    try{
                        if(httpCallBack != null){
                            // With a target, the body is parsed into the type
                            // ReflectionUtils.discoverType derives from it. A parse failure lands
                            // in the catch below, so the caller gets no onResponse and no failure
                            // call. Without a target, the raw string is passed.
                            if (target != null) {
                                Object obj = JsonUtility.createStrongObjectFromJSON(ReflectionUtils.discoverType(target), result);
                                httpCallBack.onResponse(what, obj);
                            } else {
                                httpCallBack.onResponse(what, result);
                            }
                        }
                    }catch (Exception e){
                        LogUtil.e("postHttp:", " what:" + what + " httpUrl:" + httpUrl, e);
                        SolsavioCrash.getInstance().postCatch(e);
                    }
                }
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("postHttp:", " what:" + what + " httpUrl:" + httpUrl + " isOnCallback:" + isOnCallback, ex);

                if(httpCallBack != null){
                    HandlerUtil.postDelayedOnMainThread(RetryTask.getInstance(what, httpUrl, httpCallBack, new RequestExecutor() {
                        @Override
                        public void execute(String url, HttpCallBack callback) {
                            // The retry carries the target along, so retried responses are parsed
                            // the same way.
                            getInstance().postHttp(what, url, map, header, target, callback);
                        }
                    }, ex), 200);
                }
			}

			@Override
			public void onCancelled(CancelledException cex) {
                LogUtil.d("postHttp: what:" + what + " httpUrl:" + httpUrl + " cex:" + cex);
			}

			@Override
			public void onFinished() {
                LogUtil.d("postHttp: what:" + what + " httpUrl:" + httpUrl);
			}
        	
        });
    }

    /**
     * 创建 UA 字符串
     */
    public String getUserAgent(Context context) {
        // Builds the WebView default agent + "; " + Constants.SOLSAVIO_USER_AGENT. If WebSettings
        // throws, Constants.USER_AGENT_DEFAULT is used alone.
        String solsavioUserAgent = null;
        try {
            String webUserAgent = WebSettings.getDefaultUserAgent(context);
            solsavioUserAgent = webUserAgent + "; " + Constants.SOLSAVIO_USER_AGENT;
        } catch (Exception e) {
            solsavioUserAgent = Constants.USER_AGENT_DEFAULT;
            e.printStackTrace();
        }
        return solsavioUserAgent;
    }
    
    /**同步网络请求
     * 描述：同步POST请求网络信息，失败时返回null
     * @param httpUrl
     * @param map
     * @return
     */
    public <T> T postSyncHttp(String httpUrl, Map<String, Object> map, Class<T> clazz) {
        // Runs on the calling thread until the response is converted to clazz. Only the default
        // headers are sent, and there is no retry. A null return means either a failure or a null
        // result.
        T response = null;
        try {
            final RequestParams requestParams = new RequestParams(httpUrl);
            for (String key : map.keySet()) {
                requestParams.addBodyParameter(key, map.get(key));
            }

            String userAgent = getUserAgent(GrSDK.getInstance().getApplication());
            requestParams.addHeader("Accept-Charset", "utf-8");
            requestParams.addHeader("Accept","text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
            requestParams.addHeader("Content-Type","application/x-www-form-urlencoded");
            requestParams.addHeader("User-Agent", userAgent);
            //设置缓存的有效期
            requestParams.setCacheMaxAge(10 * 1000);
            response = x.http().postSync(requestParams, clazz);
        } catch (Throwable e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }
    
    /**
     * 描述:请求网络数据
     * @param what 消息的代码
     * @param httpUrl	网络请求的地址
     * @param httpCallBack 回调接口
     */
    public void getHttp(int what, String httpUrl, HttpCallBack httpCallBack) {
        // Overloads from here on forward to the full methods, passing null for headers and, where
        // absent, for the target.
        getHttp(what, httpUrl, null, httpCallBack);
    }

    public void getHttp(int what, String httpUrl, Map<String, Object> map, HttpCallBack httpCallBack) {
        getHttp(what, httpUrl, map, null, httpCallBack);
    }

    public void postAsynHttp(int what, String httpUrl, Map<String, Object> map, HttpCallBack httpCallBack) {
        postAsynHttp(what, httpUrl, map, null, httpCallBack);
    }

    public void postAsynHttp(int what, String httpUrl, Map<String, Object> map, boolean isNewHttpCommon, HttpCallBack httpCallBack) {
        postAsynHttp(what, httpUrl, map, null, httpCallBack);
    }

    public void postHttp(int what, String httpUrl, Map<String, Object> map, HttpCallBack httpCallBack) {
        postHttp(what, httpUrl, map, null, null, httpCallBack);
    }

    public void postHttp(int what, String httpUrl, Map<String, Object> map, Type target, HttpCallBack httpCallBack) {
        postHttp(what, httpUrl, map, null, target, httpCallBack);
    }

    public void postHttp(int what, String httpUrl, Map<String, Object> map, Map<String, String> header, HttpCallBack httpCallBack) {
        postHttp(what, httpUrl, map, header, null, httpCallBack);
    }
    
}
