/*
 * Carries one role event report, selected by the dataType codes declared below, together with
 * role, server, guild, page and activity details, and serializes it by hand into a JSON string
 * with toJson. The constructor seeds several fields with the sentinel strings held in zero and
 * nothing, and toJson, through appendField, leaves out every field that is null or equal to the
 * sentinel for its kind. Because omission depends on these sentinels, a numeric field whose value
 * is 0, or a text field whose value equals nothing, can never appear in the output. Setters mostly
 * return this for chaining; setActExtParams and setRealmCreateTime return nothing.
 */
package com.solsavio.sdk.bean;

public class GrUserExtraData {

    /**
     * 选服
     */
    public static final int TYPE_SELECT_SERVER = 1;
    /**
     * 创建角色
     */
    public static final int TYPE_CREATE_ROLE = 2;
    /**
     * 进入游戏
     */
    public static final int TYPE_ENTER_GAME = 3;
    /**
     * 角色升级
     */
    public static final int TYPE_LEVEL_UP = 4;
    /**
     * 退出游戏
     */
    public static final int TYPE_EXIT_GAME = 5;
    /**
     * 帐户信息（到帐信息）
     */
    public static final int TYPE_COIN_ARRIVAL = 6;
    /**
     * 新手引导完成
     */
    public static final int TYPE_TUTOTIAL_FINISH = 7;
    /**
     * 查看内容
     */
    public static final int TYPE_VIEW_CONTENT = 8;

    /**
     * 类型 1:选服，2:创建角色，3:进入游戏，4:升级，5:退出游戏，6:帐户信息（到帐信息），7:新手引导完成，8:查看内容
     */
    private int dataType;
    /**
     * 角色ID
     */
    private String roleID;
    /**
     * 角色名
     */
    private String roleName;
    /**
     * 角色等级
     */
    private String roleLevel;
    /**
     * 角色创建时间
     */
    private long roleCreateTime;
    /**
     * 境界角色创建时间
     */
    private long realmCreateTime;
    /**
     * 服务器ID
     */
    private String serverID;
    /**
     * 服务器名
     */
    private String serverName;
    /**
     * 玩家余额
     */
    private int money;
    /**
     * 订单号
     */
    private String orderId;
    /**
     * 订单金额
     */
    private String moneyNum;
    /**
     * 工会ID
     */
    private String guildId;
    /**
     * 工会名称
     */
    private String guildName;
    /**
     * 工会等级
     */
    private String guildLevel;
    /**
     * 工会会长角色名
     */
    private String guildLeader;
    /**
     * 职业id
     */
    private int professionid;
    /**
     * 角色职业
     */
    private String profession;
    /**
     * 性别
     */
    private String gender;
    /**
     * 境界id
     */
    private int professionroleid;
    /**
     * 境界名
     */
    private String professionrolename;
    /**
     * 角色战力
     */
    private long power;
    /**
     * vip等级
     */
    private int vip;
    /**
     * 公会角色id
     */
    private int guildroleid;
    /**
     * 公会角色名
     */
    private String guildrolename;
    /**
     * 转生等级
     */
    private int reincarnationLevel;
    /**
     * 转生描述
     */
    private String reincarnationDesc;
    /**
     * 对应页面信息
     */
    private String pageType;
    /**
     * pageName and pageItemId have no field comment; like pageType they are not set by the
     * constructor, stay null until their setters run, and are then written as quoted strings by
     * toJson.
     */
    private String pageName;
    private String pageItemId;
    /**
     * 拓展字段，用来传输额外的活动信息
     */
    private String actExtParams;

    // 默认值，拼接json时等于默认值的字段不输出
    private final String zero = "0";
    /**
     * nothing is the sentinel for text fields and zero the sentinel for numeric fields:
     * appendField compares a text value with nothing, and a numeric value, after String.valueOf,
     * with zero.
     */
    private final String nothing = "无";

    /**
     * Numbers seeded at 0, and profession, gender, professionrolename and guildrolename seeded at
     * nothing, are all left out by toJson. serverID, moneyNum and guildLevel start at zero but are
     * passed as text fields, whose sentinel is nothing, so they still appear as "0". dataType,
     * reincarnationLevel, reincarnationDesc, the page fields and actExtParams are not assigned
     * here and keep the Java defaults of 0 or null.
     */
    public GrUserExtraData() {
        this.serverID = zero;
        this.serverName = null;
        this.roleName = null;
        this.roleLevel = null;
        this.roleID = null;
        this.orderId = null;
        this.money = 0;
        this.moneyNum = zero;
        this.roleCreateTime = 0;
        this.realmCreateTime = 0;
        this.guildId = null;
        this.guildName = null;
        this.guildLevel = zero;
        this.guildLeader = null;
        this.power = 0;
        this.professionid = 0;
        this.profession = nothing;
        this.gender = nothing;
        this.professionroleid = 0;
        this.professionrolename = nothing;
        this.vip = 0;
        this.guildroleid = 0;
        this.guildrolename = nothing;
    }

    /**
     * 手写拼接json，值为 null 或默认值的字段不输出
     *
     * @return json str
     */
    public String toJson() {
        // Each appendField call ends its entry with a comma, so fields join without tracking which
        // one was first; the trailing comma is handled after the last field.
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // Numeric fields go through String.valueOf with isStr false, so they are written unquoted
        // and dropped when their text is "0"; a dataType of 0, which matches none of the TYPE_
        // constants, is therefore left out.
        appendField(sb, "dataType", String.valueOf(dataType), false);
        appendField(sb, "roleID", roleID, true);
        appendField(sb, "roleName", roleName, true);
        appendField(sb, "roleLevel", roleLevel, true);
        appendField(sb, "roleCreateTime", String.valueOf(roleCreateTime), false);
        appendField(sb, "realmCreateTime", String.valueOf(realmCreateTime), false);
        // serverID is passed as text, so its default "0" is compared with nothing rather than zero
        // and is written as "serverID":"0".
        appendField(sb, "serverID", serverID, true);
        appendField(sb, "serverName", serverName, true);
        appendField(sb, "money", String.valueOf(money), false);
        appendField(sb, "orderId", orderId, true);
        appendField(sb, "moneyNum", moneyNum, true);
        appendField(sb, "guildId", guildId, true);
        appendField(sb, "guildName", guildName, true);
        appendField(sb, "guildLevel", guildLevel, true);
        appendField(sb, "guildLeader", guildLeader, true);
        appendField(sb, "professionid", String.valueOf(professionid), false);
        appendField(sb, "profession", profession, true);
        appendField(sb, "gender", gender, true);
        appendField(sb, "professionroleid", String.valueOf(professionroleid), false);
        appendField(sb, "professionrolename", professionrolename, true);
        appendField(sb, "power", String.valueOf(power), false);
        appendField(sb, "vip", String.valueOf(vip), false);
        appendField(sb, "guildroleid", String.valueOf(guildroleid), false);
        appendField(sb, "guildrolename", guildrolename, true);
        appendField(sb, "reincarnationLevel", String.valueOf(reincarnationLevel), false);
        appendField(sb, "reincarnationDesc", reincarnationDesc, true);
        appendField(sb, "pageType", pageType, true);
        appendField(sb, "pageName", pageName, true);
        appendField(sb, "pageItemId", pageItemId, true);
        appendField(sb, "actExtParams", actExtParams, true);
        // 去除末尾逗号
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.setCharAt(sb.length() - 1, '}');
        } else {
            sb.append("}");
        }
        return sb.toString();
    }

    /**
     * Appends one "name":value entry with its trailing comma, or nothing. The name is written
     * without escaping, which holds because every caller in toJson passes a fixed literal. A
     * numeric value is inserted verbatim, so it must be plain number text such as String.valueOf
     * produces, or the JSON breaks.
     */
    private void appendField(StringBuilder sb, String name, String value, boolean isStr) {
        // The ternary picks the sentinel by kind, so a text field set to "0" is still written,
        // while a numeric field can never be written as 0.
        if (value == null || value.equals(isStr ? nothing : zero)) {
            return;
        }
        sb.append("\"").append(name).append("\":");
        // Backslashes are doubled before quotes are escaped; in the reverse order the backslash
        // placed before each quote would be doubled again. For the text a"b\ the first replace
        // gives a"b\\ and the second a\"b\\.
        if (isStr) {
            // 转义反斜杠和引号，避免破坏json结构
            sb.append("\"").append(value.replace("\\", "\\\\").replace("\"", "\\\"")).append("\",");
        } else {
            // Numeric entries stay unquoted, so long values such as roleCreateTime or power come
            // out as plain JSON numbers of any size.
            sb.append(value).append(",");
        }
    }

    public String getActExtParams() {
        return actExtParams;
    }

    public int getDataType() {
        return dataType;
    }

    public String getGender() {
        return gender;
    }

    public String getGuildId() {
        return guildId;
    }

    public String getGuildLeader() {
        return guildLeader;
    }

    public String getGuildLevel() {
        return guildLevel;
    }

    public String getGuildName() {
        return guildName;
    }

    public int getGuildroleid() {
        return guildroleid;
    }

    public String getGuildrolename() {
        return guildrolename;
    }

    public int getMoney() {
        return money;
    }

    public String getMoneyNum() {
        return moneyNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPageItemId() {
        return pageItemId;
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageType() {
        return pageType;
    }

    public long getPower() {
        return power;
    }

    public String getProfession() {
        return profession;
    }

    public int getProfessionid() {
        return professionid;
    }

    public int getProfessionroleid() {
        return professionroleid;
    }

    public String getProfessionrolename() {
        return professionrolename;
    }

    public long getRealmCreateTime() {
        return realmCreateTime;
    }

    public String getReincarnationDesc() {
        return reincarnationDesc;
    }

    public int getReincarnationLevel() {
        return reincarnationLevel;
    }

    public long getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public int getVip() {
        return vip;
    }

    /**
     * Returns void, so it cannot be chained; a null value leaves actExtParams out of toJson, and
     * any other value is written as quoted, escaped text.
     */
    public void setActExtParams(String actExtParams) {
        this.actExtParams = actExtParams;
    }

    /**
     * The field comment lists codes 1 to 8 matching the TYPE_ constants, but any int is stored as
     * given; 0 leaves the key out of toJson.
     */
    public GrUserExtraData setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    /**
     * gender is seeded with nothing, so it stays out of toJson until set to another value; setting
     * it back to nothing, or to null, removes it again.
     */
    public GrUserExtraData setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public GrUserExtraData setGuildId(String guildId) {
        this.guildId = guildId;
        return this;
    }

    public GrUserExtraData setGuildLeader(String guildLeader) {
        this.guildLeader = guildLeader;
        return this;
    }

    public GrUserExtraData setGuildLevel(String guildLevel) {
        this.guildLevel = guildLevel;
        return this;
    }

    public GrUserExtraData setGuildName(String guildName) {
        this.guildName = guildName;
        return this;
    }

    public GrUserExtraData setGuildroleid(int guildroleid) {
        this.guildroleid = guildroleid;
        return this;
    }

    public GrUserExtraData setGuildrolename(String guildrolename) {
        this.guildrolename = guildrolename;
        return this;
    }

    public GrUserExtraData setMoney(int money) {
        this.money = money;
        return this;
    }

    public GrUserExtraData setMoneyNum(String v) {
        this.moneyNum = v;
        return this;
    }

    public GrUserExtraData setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public GrUserExtraData setPageItemId(String pageItemId) {
        this.pageItemId = pageItemId;
        return this;
    }

    public GrUserExtraData setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public GrUserExtraData setPageType(String pageType) {
        this.pageType = pageType;
        return this;
    }

    public GrUserExtraData setPower(long power) {
        this.power = power;
        return this;
    }

    public GrUserExtraData setProfession(String profession) {
        this.profession = profession;
        return this;
    }

    public GrUserExtraData setProfessionid(int professionid) {
        this.professionid = professionid;
        return this;
    }

    public GrUserExtraData setProfessionroleid(int professionroleid) {
        this.professionroleid = professionroleid;
        return this;
    }

    public GrUserExtraData setProfessionrolename(String professionrolename) {
        this.professionrolename = professionrolename;
        return this;
    }

    /**
     * Returns void, unlike most setters here, so it must be called as its own statement; a value
     * of 0 keeps realmCreateTime out of toJson.
     */
    public void setRealmCreateTime(long realmCreateTime) {
        this.realmCreateTime = realmCreateTime;
    }

    public GrUserExtraData setReincarnationDesc(String reincarnationDesc) {
        this.reincarnationDesc = reincarnationDesc;
        return this;
    }

    public GrUserExtraData setReincarnationLevel(int reincarnationLevel) {
        this.reincarnationLevel = reincarnationLevel;
        return this;
    }

    public GrUserExtraData setRoleCreateTime(long roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
        return this;
    }

    public GrUserExtraData setRoleID(String roleID) {
        this.roleID = roleID;
        return this;
    }

    /**
     * roleLevel is text here, so a level passed as "0" is written, unlike the numeric fields whose
     * 0 is dropped.
     */
    public GrUserExtraData setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
        return this;
    }

    public GrUserExtraData setRoleName(String roleName) {
        this.roleName = roleName;
        return this;
    }

    public GrUserExtraData setServerID(String serverID) {
        this.serverID = serverID;
        return this;
    }

    public GrUserExtraData setServerName(String serverName) {
        this.serverName = serverName;
        return this;
    }

    public GrUserExtraData setVip(int vip) {
        this.vip = vip;
        return this;
    }

    @Override
    public String toString() {
        // Lists every field, the two sentinels included, for logging; unlike toJson it prints null
        // and sentinel values instead of skipping them.
        return "GrUserExtraData{" +
                "dataType=" + dataType +
                ", roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", roleCreateTime=" + roleCreateTime +
                ", realmCreateTime=" + realmCreateTime +
                ", serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", money=" + money +
                ", orderId='" + orderId + '\'' +
                ", moneyNum='" + moneyNum + '\'' +
                ", guildId='" + guildId + '\'' +
                ", guildName='" + guildName + '\'' +
                ", guildLevel='" + guildLevel + '\'' +
                ", guildLeader='" + guildLeader + '\'' +
                ", professionid=" + professionid +
                ", profession='" + profession + '\'' +
                ", gender='" + gender + '\'' +
                ", professionroleid=" + professionroleid +
                ", professionrolename='" + professionrolename + '\'' +
                ", power=" + power +
                ", vip=" + vip +
                ", guildroleid=" + guildroleid +
                ", guildrolename='" + guildrolename + '\'' +
                ", reincarnationLevel=" + reincarnationLevel +
                ", reincarnationDesc='" + reincarnationDesc + '\'' +
                ", pageType='" + pageType + '\'' +
                ", pageName='" + pageName + '\'' +
                ", pageItemId='" + pageItemId + '\'' +
                ", zero='" + zero + '\'' +
                ", actExtParams='" + actExtParams + '\'' +
                ", nothing='" + nothing + '\'' +
                '}';
    }
}
