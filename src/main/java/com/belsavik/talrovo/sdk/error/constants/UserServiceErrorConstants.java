/*
 * Names the user-service error domain and its codes 1001 to 1007 as boxed Integers. Compare a code
 * with equals(), because == on boxed values this large compares the objects, not the numbers.
 */
package com.belsavik.talrovo.sdk.error.constants;

/**
 * Codes of the broker's user-service errors (domain "UserServiceError").
 */
public final class UserServiceErrorConstants {

    public static final String DOMAIN = "UserServiceError";
    public static final Integer CODE_SESSION_EXPIRED = 1001;
    public static final Integer CODE_RESET_APP = 1002;
    public static final Integer CODE_INVALID_CREDENTIALS = 1003;
    public static final Integer CODE_ACCOUNT_EXISTS = 1004;
    public static final Integer CODE_NOT_LOGGED_IN = 1005;
    public static final Integer CODE_NOT_FOUND = 1006;
    public static final Integer CODE_INVALID_REQUEST = 1007;

    private UserServiceErrorConstants() {
    }
}
