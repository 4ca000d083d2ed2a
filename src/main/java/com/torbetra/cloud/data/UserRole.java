/*
 * Maps the role byte of a login response to a role.
 */
package com.torbetra.cloud.data;

/**
 * 云中心用户角色（登录应答第5字节）
 */
public enum UserRole {
    UNKNOWN(0),
    ADMIN(1),
    USER(2);

    private final byte value;

    UserRole(int value) {
        this.value = (byte) value;
    }

    /**
     * 未知的值返回UNKNOWN
     */
    public static UserRole valueOf(byte value) {
        // Example: byte 2 gives USER, and any unlisted byte such as 7 gives UNKNOWN.
        for (UserRole role : values()) {
            if (role.value == value) {
                return role;
            }
        }
        return UNKNOWN;
    }
}
