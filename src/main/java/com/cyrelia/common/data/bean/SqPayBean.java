/*
 * Mutable holder for the order, product, server, role, amount, currency and signature values of
 * one payment request. Each setter stores its argument and returns this, so a request can be built
 * in one chained expression. For example, new SqPayBean().setOrderId("A1").setMoney(6.0f) yields
 * one instance with both fields set. Nothing is validated: unset strings stay null and unset
 * numbers stay zero.
 */
package com.cyrelia.common.data.bean;

public class SqPayBean {
    private String mDoid;
    private String mDTime;
    private String mDpt;
    private String mProductId;
    private String mDesc;
    private String mDsid;
    private String mDsName;
    private String mDext;
    /**
     * The role id is kept as a long, unlike the string server id.
     */
    private long mDrid;
    private String mDrName;
    private int mDrLevel;
    /**
     * The amount is a float, so a decimal amount such as 0.1 is stored only approximately.
     */
    private float mDmoney;
    /**
     * Set through setRadio, whose parameter is named ratio, and read through getRadio.
     */
    private int mDradio;
    private String mDcn;
    private String mDsign;

    public String getOrderId() {
        return mDoid;
    }

    /**
     * Returning this instead of void is what makes the setters chainable.
     */
    public SqPayBean setOrderId(String orderId) {
        this.mDoid = orderId;
        return this;
    }

    public String getTime() {
        return mDTime;
    }

    public SqPayBean setTime(String time) {
        this.mDTime = time;
        return this;
    }

    public String getProductName() {
        return mDpt;
    }

    public SqPayBean setProductName(String productName) {
        this.mDpt = productName;
        return this;
    }

    public String getProductId() {
        return mProductId;
    }

    public SqPayBean setProductId(String productId) {
        this.mProductId = productId;
        return this;
    }

    public String getProductDesc() {
        return mDesc;
    }

    public SqPayBean setProductDesc(String productDesc) {
        this.mDesc = productDesc;
        return this;
    }

    public String getServerId() {
        return mDsid;
    }

    public SqPayBean setServerId(String serverId) {
        this.mDsid = serverId;
        return this;
    }

    public String getServerName() {
        return mDsName;
    }

    public SqPayBean setServerName(String serverName) {
        this.mDsName = serverName;
        return this;
    }

    public String getExtend() {
        return mDext;
    }

    public SqPayBean setExtend(String extend) {
        this.mDext = extend;
        return this;
    }

    /**
     * Returns 0 until setRoleId is called.
     */
    public long getRoleId() {
        return mDrid;
    }

    public SqPayBean setRoleId(long roleId) {
        this.mDrid = roleId;
        return this;
    }

    public String getRoleName() {
        return mDrName;
    }

    public SqPayBean setRoleName(String roleName) {
        this.mDrName = roleName;
        return this;
    }

    public int getRoleLevel() {
        return mDrLevel;
    }

    public SqPayBean setRoleLevel(int roleLevel) {
        this.mDrLevel = roleLevel;
        return this;
    }

    public float getMoney() {
        return mDmoney;
    }

    public SqPayBean setMoney(float money) {
        this.mDmoney = money;
        return this;
    }

    public int getRadio() {
        return mDradio;
    }

    public SqPayBean setRadio(int ratio) {
        this.mDradio = ratio;
        return this;
    }

    public String getCurrencyName() {
        return mDcn;
    }

    public SqPayBean setCurrencyName(String currencyName) {
        this.mDcn = currencyName;
        return this;
    }

    /**
     * The signature is stored as given; nothing here computes or checks it.
     */
    public String getSign() {
        return mDsign;
    }

    public SqPayBean setSign(String sign) {
        this.mDsign = sign;
        return this;
    }

    @Override
    public String toString() {
        // Prints one field per line, each indented two spaces, in an order that differs from the
        // field order. Unset strings print as null and unset numbers as 0 or 0.0.
        return "  orderId=" + getOrderId() + "\n" +
                "  productId=" + getProductId() + "\n" +
                "  productName=" + getProductName() + "\n" +
                "  productDesc=" + getProductDesc() + "\n" +
                "  serverId=" + getServerId() + "\n" +
                "  serverName=" + getServerName() + "\n" +
                "  extend=" + getExtend() + "\n" +
                "  roleId=" + getRoleId() + "\n" +
                "  roleName=" + getRoleName() + "\n" +
                "  roleLevel=" + getRoleLevel() + "\n" +
                "  money=" + getMoney() + "\n" +
                "  currencyName=" + getCurrencyName() + "\n" +
                "  radio=" + getRadio() + "\n" +
                "  sign=" + getSign() + "\n" +
                "  time=" + getTime() + "\n";
    }
}
