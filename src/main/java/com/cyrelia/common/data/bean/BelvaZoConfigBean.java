/*
 * Plain holder of three strings filled by BelvaZoConfigParser and cached by
 * SqSdkCommonDataRam.init; each field stays null until its setter runs, so readers should expect
 * null.
 */
package com.cyrelia.common.data.bean;

/**
 * 37wan_config.xml 中的游戏id、渠道id和推广码
 */
public class BelvaZoConfigBean {

    private String gameId;
    private String partner;
    private String refer;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }
}
