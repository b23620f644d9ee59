// Stand-in for the SDK's sign-in state: the pin comes from the "pin" system property that the start passes on.
package com.weltetia.common.login;

public class LoginUserBase {
    /** Never null; "" when logged out. */
    public static String getUserPin() {
        return System.getProperty("pin", "");
    }

    public static boolean hasLogin() {
        return getUserPin().length() > 0;
    }
}
