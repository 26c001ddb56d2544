/*
 * Collects the order and role details of one in-game purchase through chained setters, then
 * exports them with toJsonObject as a JSON object whose keys are the field names. String fields
 * enter the JSON only when non-null, but every numeric field is always written, so an unset number
 * shows up as 0 while an unset string is simply absent. Most setters return the same instance so
 * calls can be chained; setExtensionPlus, setUser_id and setUser_name return nothing and end a
 * chain. toJsonObject reads the fields at call time, so setter calls made afterwards do not change
 * a JSONObject already returned.
 */
package com.solsavio.sdk.bean;

import org.json.JSONObject;

public class GrPayParams {

    //商品组号
    private String productId;
    //商品名字
    private String productName;
    //商品描述
    private String productDesc;
    //商品总价
    private int price;
    //游戏币与人民币兑换比率
    private int ratio;
    //购买数量
    private int buyNum;
    //游戏币个数
    private int coinNum;
    //服务器id（可从 GrUserExtraData 中获取）
    private String serverId;
    //服务器名字（可从 GrUserExtraData 中获取）
    private String serverName;
    //角色id（可从 GrUserExtraData 中获取）
    private String roleId;
    //角色名字（可从 GrUserExtraData 中获取）
    private String roleName;
    //角色等级（可从 GrUserExtraData 中获取）
    private int roleLevel;
    //支付成功后接收回调地址（服务器地址）
    private String payNotifyUrl;
    //VIP等级(可从GrUserExtraData中获取)
    private String vip;
    //厂商订单号
    private String orderID;
    //扩展字段
    private String extension;
    //扩展字段2
    private String extensionPlus;
    //打折情况
    private String discount;
    //实付金额
    private float paid_amount = 0;
    //是否关闭支付宝支付
    private int hideAlipay;
    //是否关闭微信支付
    private int hideWx;
    //是否关闭银联支付
    private int hideUpmp;
    //选择支付宝方式
    private int aliPayWay;
    //角色创建时间
    private long roleCreateTime;
    //角色战力
    private long power;
    //角色职业信息
    private String profession;
    //角色性别
    private int roleSex;
    /**
     * These three fields have no field comment; like the other String fields they are left out of
     * toJsonObject while null, and user_name and user_id keep their underscores as JSON keys.
     */
    private String moneyNum;
    private String user_name;
    private String user_id;

    /**
     * Every field starts at the Java default of null, 0 or 0L, and paid_amount's explicit 0 has
     * the same effect, so a new instance exports only the numeric keys until setters run.
     */
    public GrPayParams() {
    }

    /**
     * Each call builds a new JSONObject from the current field values and never caches it, so two
     * calls after a setter change give different objects.
     */
    public JSONObject toJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            // The null guard keeps an unset string out of the object instead of adding an entry
            // for it; only the String fields are guarded this way.
            if (productId != null)
                jsonObject.put("productId", productId);
            if (productName != null)
                jsonObject.put("productName", productName);
            if (productDesc != null)
                jsonObject.put("productDesc", productDesc);
            // Primitive fields are put without a guard, so they appear even when never set: an
            // object with only setProductId("p1") exports fourteen keys, productId plus the
            // thirteen numeric fields, all of those at zero.
            jsonObject.put("price", price);
            jsonObject.put("ratio", ratio);
            jsonObject.put("buyNum", buyNum);
            jsonObject.put("coinNum", coinNum);
            if (serverId != null)
                jsonObject.put("serverId", serverId);
            if (serverName != null)
                jsonObject.put("serverName", serverName);
            if (roleId != null)
                jsonObject.put("roleId", roleId);
            if (roleName != null)
                jsonObject.put("roleName", roleName);
            jsonObject.put("roleLevel", roleLevel);
            if (payNotifyUrl != null)
                jsonObject.put("payNotifyUrl", payNotifyUrl);
            if (vip != null)
                jsonObject.put("vip", vip);
            if (orderID != null)
                jsonObject.put("orderID", orderID);
            if (extension != null)
                jsonObject.put("extension", extension);
            if (extensionPlus != null)
                jsonObject.put("extensionPlus", extensionPlus);
            if (discount != null)
                jsonObject.put("discount", discount);
            // paid_amount is the only floating-point field and is written as a number, so a value
            // such as 12.5 keeps its fraction in the JSON.
            jsonObject.put("paid_amount", paid_amount);
            jsonObject.put("hideAlipay", hideAlipay);
            jsonObject.put("hideWx", hideWx);
            jsonObject.put("hideUpmp", hideUpmp);
            jsonObject.put("aliPayWay", aliPayWay);
            // roleCreateTime and power are long fields, so values beyond the int range are written
            // at full width.
            jsonObject.put("roleCreateTime", roleCreateTime);
            jsonObject.put("power", power);
            if (profession != null)
                jsonObject.put("profession", profession);
            jsonObject.put("roleSex", roleSex);
            if(moneyNum != null){
                jsonObject.put("moneyNum",moneyNum);
            }
            if(user_name != null){
                jsonObject.put("user_name",user_name);
            }
            if(user_id != null){
                jsonObject.put("user_id",user_id);
            }
        } catch (Exception e) {
            // Any exception from a put lands here, so the keys after the failing one are skipped
            // and the caller still receives the object built so far; the only trace of the failure
            // is the printed stack trace.
            e.printStackTrace();
        }
        return jsonObject;
    }

    public int getAliPayWay() {
        return aliPayWay;
    }

    public int getBuyNum() {
        return buyNum;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public String getDiscount() {
        return discount;
    }

    public String getExtension() {
        return extension;
    }

    public String getExtensionPlus() {
        return extensionPlus;
    }

    public int getHideAlipay() {
        return hideAlipay;
    }

    public int getHideUpmp() {
        return hideUpmp;
    }

    public int getHideWx() {
        return hideWx;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public String getOrderID() {
        return orderID;
    }

    public float getPaid_amount() {
        return paid_amount;
    }

    public String getPayNotifyUrl() {
        return payNotifyUrl;
    }

    public long getPower() {
        return power;
    }

    public int getPrice() {
        return price;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProfession() {
        return profession;
    }

    public int getRatio() {
        return ratio;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleSex() {
        return roleSex;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getVip() {
        return vip;
    }

    /**
     * 选择支付宝方式
     */
    public GrPayParams setAliPayWay(int aliPayWay) {
        // Returns this so calls chain, as in new GrPayParams().setAliPayWay(1).setPrice(600); the
        // value is stored as given and read back only by the getter, toJsonObject and toString.
        this.aliPayWay = aliPayWay;
        return this;
    }

    /**
     * Like the other int setters, no range is applied, so a 0 or negative count is stored and
     * exported unchanged.
     */
    public GrPayParams setBuyNum(int buyNum) {
        this.buyNum = buyNum;
        return this;
    }

    public GrPayParams setCoinNum(int coinNum) {
        this.coinNum = coinNum;
        return this;
    }

    public GrPayParams setDiscount(String discount) {
        this.discount = discount;
        return this;
    }

    public GrPayParams setExtension(String extension) {
        this.extension = extension;
        return this;
    }

    /**
     * Returns void, unlike most setters here, so it cannot sit inside a chain and must be called
     * as its own statement; a non-null value is exported under the key extensionPlus.
     */
    public void setExtensionPlus(String extensionPlus) {
        this.extensionPlus = extensionPlus;
    }

    public GrPayParams setHideAlipay(int hideAlipay) {
        this.hideAlipay = hideAlipay;
        return this;
    }

    public GrPayParams setHideUpmp(int hideUpmp) {
        this.hideUpmp = hideUpmp;
        return this;
    }

    public GrPayParams setHideWx(int hideWx) {
        this.hideWx = hideWx;
        return this;
    }

    public GrPayParams setMoneyNum(String v) {
        this.moneyNum = v;
        return this;
    }

    public GrPayParams setOrderID(String orderID) {
        this.orderID = orderID;
        return this;
    }

    public GrPayParams setPaid_amount(float paid_amount) {
        this.paid_amount = paid_amount;
        return this;
    }

    public GrPayParams setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
        return this;
    }

    public GrPayParams setPower(long power) {
        this.power = power;
        return this;
    }

    public GrPayParams setPrice(int price) {
        this.price = price;
        return this;
    }

    public GrPayParams setProductDesc(String productDesc) {
        this.productDesc = productDesc;
        return this;
    }

    public GrPayParams setProductId(String productId) {
        this.productId = productId;
        return this;
    }

    public GrPayParams setProductName(String productName) {
        this.productName = productName;
        return this;
    }

    public GrPayParams setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public GrPayParams setRatio(int ratio) {
        this.ratio = ratio;
        return this;
    }

    public GrPayParams setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public GrPayParams setRoleId(String roleId) {
        this.roleId = roleId;
        return this;
    }

    public GrPayParams setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public GrPayParams setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public GrPayParams setRoleSex(int roleSex) {
        this.roleSex = roleSex;
        return this;
    }

    public GrPayParams setServerId(String serverId) {
        this.serverId = serverId;
        return this;
    }

    public GrPayParams setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    /**
     * Also returns void and must be called as a separate statement; a non-null value is exported
     * under the key user_id.
     */
    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Returns void like setUser_id; a non-null value is exported under the key user_name.
     */
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public GrPayParams setVip(String vip) {
        this.vip = vip;
        return this;
    }

    @Override
    public String toString() {
        // Builds a one-line text form for logging; unlike toJsonObject it does not skip unset
        // strings but prints them as the word null.
        return "GrPayParams{" +
                "productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", price=" + price +
                ", ratio=" + ratio +
                ", buyNum=" + buyNum +
                ", coinNum=" + coinNum +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", payNotifyUrl='" + payNotifyUrl + '\'' +
                ", vip='" + vip + '\'' +
                ", orderID='" + orderID + '\'' +
                ", extension='" + extension + '\'' +
                ", paid_amount='" + paid_amount + '\'' +
                ", discount='" + discount + '\'' +
                ", hideAlipay=" + hideAlipay +
                ", hideWx=" + hideWx +
                ", hideUpmp=" + hideUpmp +
                ", aliPayWay=" + aliPayWay +
                ", roleCreateTime=" + roleCreateTime +
                ", power=" + power +
                ", profession='" + profession + '\'' +
                ", roleSex=" + roleSex +
                ", moneyNum='" + moneyNum + '\'' +
                ", user_name='" + user_name + '\'' +
                ", user_id='" + user_id + '\'' +
                '}';
    }
}
