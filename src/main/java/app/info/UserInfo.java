/*
 * Plain public-field record identifying a user and how to reach them.
 */
package app.info;

/**
 * 用户信息
 */
public class UserInfo {
    public String uid;
    public String displayName;
    public String phoneNumber;
    public String email;
}
