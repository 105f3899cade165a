/*
 * Serializable bean for a seller's credit and trust details, reached from Offer through its
 * creditInfo field. It holds only booleans, ints and strings behind plain getters and setters. It
 * applies no validation and derives no values, so each field keeps its Java default (false, 0 or
 * null) until set.
 */
package com.dalvenix.webservice.search.model.support;

import java.io.Serializable;

public class MemberCredit implements Serializable {
    
    private static final long serialVersionUID = -9146342065657360247L;
    /**
     * A flag kept apart from creditBalanceYuan. Nothing here ties the two together, so a true flag
     * with a 0 amount, or the reverse, can be stored.
     */
    private boolean creditBalance;
    private String memberType;
    /**
     * Independent of joinedGaranteePlan, and setting either one leaves the other unchanged.
     */
    private boolean garantee;
    private boolean tradable;
    /**
     * Held as an int, so only whole values fit and the setter accepts negatives.
     */
    private int creditBalanceYuan;
    private boolean sevenDaysReturnGoods;
    private boolean sevenDaysCompensate;
    /**
     * The setter accepts any int value without a range check.
     */
    private int trustScore;
    /**
     * This string and trustLogoSmall are each set on their own. Neither is derived from trustScore
     * or from the other.
     */
    private String trustLogo;
    private String trustLogoSmall;
    private boolean joinedGaranteePlan;
    
    public boolean isJoinedGaranteePlan() {
        return joinedGaranteePlan;
    }

    public void setJoinedGaranteePlan(boolean joinedGaranteePlan) {
        this.joinedGaranteePlan = joinedGaranteePlan;
    }

    public int getCreditBalanceYuan() {
        return creditBalanceYuan;
    }

    public void setCreditBalanceYuan(int creditBalanceYuan) {
        this.creditBalanceYuan = creditBalanceYuan;
    }

    public String getTrustLogo() {
        return trustLogo;
    }

    public void setTrustLogo(String trustLogo) {
        this.trustLogo = trustLogo;
    }

    public int getTrustScore() {
        return trustScore;
    }

    public void setTrustScore(int trustScore) {
        this.trustScore = trustScore;
    }

    public boolean isSevenDaysReturnGoods() {
        return sevenDaysReturnGoods;
    }

    public void setSevenDaysReturnGoods(boolean sevenDaysReturnGoods) {
        this.sevenDaysReturnGoods = sevenDaysReturnGoods;
    }

    public boolean isSevenDaysCompensate() {
        return sevenDaysCompensate;
    }

    public void setSevenDaysCompensate(boolean sevenDaysCompensate) {
        this.sevenDaysCompensate = sevenDaysCompensate;
    }

    public boolean isCreditBalance() {
        return creditBalance;
    }

    public void setCreditBalance(boolean creditBalance) {
        this.creditBalance = creditBalance;
    }

    public boolean isGarantee() {
        return garantee;
    }

    public void setGarantee(boolean garantee) {
        this.garantee = garantee;
    }

    public boolean isTradable() {
        return tradable;
    }

    public void setTradable(boolean tradable) {
        this.tradable = tradable;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getTrustLogoSmall() {
        return trustLogoSmall;
    }

    public void setTrustLogoSmall(String trustLogoSmall) {
        this.trustLogoSmall = trustLogoSmall;
    }

}
