/*
 * Enumerates five item kinds, each tied to a string code from "0" to "4".
 */
package com.selrorix.android.apps.customer.homeactivity.enums;

public enum ItemType {
    FLEX_A_1_1_1_2("0"),
    FLEX_B_1_1_3_1("1"),
    FLEX_C_1_1_1_2_2_1("2"),
    FLEX_D_1_1_1_2("3"),
    RECOMMENDS("4");

    private String value;

    ItemType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches ignoring case; an unknown or null code throws IllegalArgumentException.
     */
    public static ItemType getCTypeEnumByValue(String value) {
        for (ItemType t : ItemType.values()) {
            if(t.getValue().equalsIgnoreCase(value)) {
                return t;
            }
        }

        throw new IllegalArgumentException("无法找到name：" + value + "的枚举");
    }
}
