/*
 * Image mode codes 0–2 with a two-way mapping between code and constant.
 */
package com.evlevio.smarthome.viewer.constant;

public enum IRModeEnum {
    AUTO(0),
    IR(1),
    FULLCOLOR(2),
    ;


    private int value = 0;

    private IRModeEnum(int value) {
        this.value = value;
    }

    /**
     * Any code outside 0–2 returns AUTO, so an invalid code cannot be told apart from a real 0.
     */
    public static IRModeEnum vauleOfInt(int code) {
        switch (code) {
            case 0:
                return AUTO;
            case 1:
                return IR;
            case 2:
                return FULLCOLOR;
            default:
                return AUTO;
        }
    }

    public int intValue() {
        return this.value;
    }
}
