/*
 * Stores an amount as a whole number of minor units (cents for CNY) with a currency code,
 * defaulting to CNY. Major-unit amounts come in through amountToCent and go out through getAmount.
 * Both use the currency's default fraction digits from java.util.Currency.
 */
package com.dalvenix.webservice.common.model;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Currency;

/**
 * 金额，以分为单位保存
 */
public class Money implements Serializable {
    private static final long serialVersionUID = -3665523099317192227L;

    public static final String RMB_CODE = "CNY";
    public static final Money RMB_ZERO = new Money(0, RMB_CODE);
    public static final int DEFAULT_ROUNDING_MODE = BigDecimal.ROUND_HALF_EVEN;

    /**
     * 注意这个字段的值是“分”，不是“元”
     */
    private long cent;
    private String currencyCode;

    public Money() {
        this(0L);
    }

    public Money(long cent) {
        this(cent, RMB_CODE);
    }

    public Money(long cent, Currency currency) {
        this(cent, currency.getCurrencyCode());
    }

    /**
     * The code is stored unchecked, and getAmount throws IllegalArgumentException if
     * Currency.getInstance does not recognise it.
     */
    public Money(long cent, String currencyCode) {
        this.cent = cent;
        this.currencyCode = currencyCode;
    }

    public Money(BigDecimal amount, Currency currency, int roundingMode) {
        this.cent = amountToCent(amount, currency, roundingMode);
        this.currencyCode = currency.getCurrencyCode();
    }

    /**
     * 将元金额转化为分，按Currency的小数位数移动小数点后按给定的取舍方式取整
     * @param amount BigDecimal元
     * @param currency Currency
     * @param roundingMode 取舍
     * @return 分
     */
    public static long amountToCent(BigDecimal amount, Currency currency, int roundingMode) {
        // Example: 12.345 in CNY has 2 fraction digits and moves to 1234.5, and ROUND_HALF_EVEN
        // rounds it to 1234. longValue keeps only the low 64 bits if the result is outside the
        // long range.
        return amount.movePointRight(currency.getDefaultFractionDigits()).setScale(0, roundingMode).longValue();
    }

    /**
     * 得到金额，单位为分
     */
    public long getCent() {
        return cent;
    }

    public void setCent(long cent) {
        this.cent = cent;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * 以元为单位的金额，小数位数与币种一致
     */
    public BigDecimal getAmount() {
        // The scale follows the currency's fraction digits. For example, 1234 cents of CNY gives 12.34.
        return BigDecimal.valueOf(cent, Currency.getInstance(currencyCode).getDefaultFractionDigits());
    }

}
