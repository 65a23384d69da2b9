/*
 * Holds one user name, fixed at construction and read back unchanged.
 */
package cn.com.qj.bff.core.auth;

public class UserSession {

    private final String userName;

    public UserSession(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
