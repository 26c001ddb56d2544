package com.solsavio.sdk.pluginInterface;

public interface GRAddNewCallBack {

    /**
     * Told of the token auth result: the raw response or token on success, the response on failure.
     */
    interface GetTokenData {

        void onGetTokenData(String data);

        void onGetTokenFail(String data);
    }
}
