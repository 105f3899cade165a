/*
 * Serializable bean for the price data of an offer. Currency, price, rmbPrice and priceAmount are
 * all kept as strings, and five boolean flags cover price-related options. No method parses,
 * converts or cross-checks these values, so the flags and the strings can disagree and callers
 * must interpret them.
 */
package com.dalvenix.webservice.search.model.support;

import java.io.Serializable;

public class OfferPriceType implements Serializable {

    private static final long serialVersionUID = 6619250138400827845L;
    private String currency;
    /**
     * Kept as strings rather than numbers, so values keep whatever formatting they were given, and
     * arithmetic needs parsing first.
     */
    private String price;
    private String rmbPrice;
    private String priceAmount;
    /**
     * A boolean here, while Offer keeps a String field of the same name.
     */
    private boolean quantityBegin;
    private boolean lockPrice;
    private boolean showEtcPrice;
    private boolean showOnlineTrade;
    /**
     * Like the other flags, this starts false and changes only through its setter.
     */
    private boolean showPrice;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRmbPrice() {
        return rmbPrice;
    }

    public void setRmbPrice(String rmbPrice) {
        this.rmbPrice = rmbPrice;
    }

    public String getPriceAmount() {
        return priceAmount;
    }

    public void setPriceAmount(String priceAmount) {
        this.priceAmount = priceAmount;
    }

    public boolean isQuantityBegin() {
        return quantityBegin;
    }

    public void setQuantityBegin(boolean quantityBegin) {
        this.quantityBegin = quantityBegin;
    }

    public boolean isLockPrice() {
        return lockPrice;
    }

    public void setLockPrice(boolean lockPrice) {
        this.lockPrice = lockPrice;
    }

    public boolean isShowEtcPrice() {
        return showEtcPrice;
    }

    public void setShowEtcPrice(boolean showEtcPrice) {
        this.showEtcPrice = showEtcPrice;
    }

    public boolean isShowOnlineTrade() {
        return showOnlineTrade;
    }

    public void setShowOnlineTrade(boolean showOnlineTrade) {
        this.showOnlineTrade = showOnlineTrade;
    }

    public boolean isShowPrice() {
        return showPrice;
    }

    public void setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
    }

}
