package com.solsavio.sdk.plugin;

import com.solsavio.sdk.utils.BrandUtil;
import com.solsavio.sdk.utils.LogUtil;

public class SolsavioOAID {
    private volatile static SolsavioOAID instance;

    private SolsavioOAID() {

    }

    public static SolsavioOAID getInstance() {
        if (instance == null) {
            synchronized (SolsavioOAID.class) {
                if (instance == null) {
                    instance = new SolsavioOAID();
                }
            }
        }
        return instance;
    }


    /**
     * Picks one provider by brand check, in this order. When isHonor() and isHarmonyOS() are both
     * true, the SolsavioHwOaid path is used. Any other brand goes to SolsavioMSAID, a no-op until its
     * init() has run.
     */
    public void getOAID(){
        if(BrandUtil.isHuawei()){
            LogUtil.d("huawei oaid");
            SolsavioHwOaid.getInstance().getOAID();
        }else if(BrandUtil.isHonor()){
            LogUtil.d("honor isHarmonyOS: "+BrandUtil.isHarmonyOS());
            if(BrandUtil.isHarmonyOS()){
               LogUtil.d("honor go huawei oaid");
               SolsavioHwOaid.getInstance().getOAID();
            }else{
                LogUtil.d("honor oaid");
                SolsavioHonorOaid.getInstance().getOAID();
            }
        }else{
            LogUtil.d("msaid oaid");
            SolsavioMSAID.getInstance().getOAID();
        }
    }
}
