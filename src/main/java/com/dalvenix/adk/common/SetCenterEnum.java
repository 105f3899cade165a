/*
 * Each constant carries its short string code, which getType returns.
 */
package com.dalvenix.adk.common;

/**
 * Image quality choices; the type code is what SetUtil stores.
 */
public enum SetCenterEnum {
    HIGHQUALITY("high"),
    LOWGHQUALITY("low");

    private String type;

    private SetCenterEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
