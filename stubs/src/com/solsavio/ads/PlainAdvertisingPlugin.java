// Stand-in for an ad network's attribution plugin (plugin type 18, GRAdvertising on GrAdvertiseAdapter),
// an ad service that is not rebuilt here. It takes the SDK's register, pay and role reports and only
// logs them; nothing is sent.
package com.solsavio.ads;

import com.solsavio.sdk.bean.GrSDKParams;
import com.solsavio.sdk.bean.GrUserExtraData;
import com.solsavio.sdk.bean.ReportBean;
import com.solsavio.sdk.common.GrAdvertiseAdapter;
import com.solsavio.sdk.utils.LogUtil;

public class PlainAdvertisingPlugin extends GrAdvertiseAdapter {

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String version() {
        return "1.0";
    }

    @Override
    public void init(GrSDKParams grSDKParams) {
        LogUtil.i("ad init");
    }

    @Override
    public void register(String user) {
        LogUtil.i("ad register " + user);
    }

    @Override
    public void pay(ReportBean bean) {
        LogUtil.i("ad pay " + bean.getOrder_id() + " " + bean.getPay_amount());
    }

    @Override
    public void submitExtraData(GrUserExtraData data) {
        LogUtil.i("ad role " + data.getRoleID());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return true;
    }
}
