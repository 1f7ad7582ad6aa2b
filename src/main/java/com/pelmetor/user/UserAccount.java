/*
 * Holds one login: the name, password and uid, plus the verified and remembered flags. Two
 * accounts count as equal when their uid or their name matches, and toString gives the
 * colon-joined form used in file storage.
 */
package com.pelmetor.user;

/**
 * 用户账号
 */
public class UserAccount {

    public String account;
    public String password;
    public String uid;
    // 内存标志位
    public boolean verified = false;
    public boolean remembered = false;

    public UserAccount() {
    }
    
    public UserAccount(String account, String password, String uid) {
        this.account = account;
        this.password = password;
        this.uid = uid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRemembered(boolean remembered) {
        this.remembered = remembered;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean getVerified() {
        return verified;
    }

    public boolean getRemembered() {
        return remembered;
    }

    @Override
    public boolean equals(Object o) {
        if(o == null) {
            return false;
        }

        if(this == o) {
            return true;
        }

        if(o instanceof UserAccount) {
            UserAccount other = (UserAccount) o;
            boolean result = false;
            // Two accounts are equal when their uids match or, failing that, their names match;
            // for example ("a","p","1") equals ("a","q","2") by name. List.contains in UserManager
            // relies on this to skip duplicates.
            if(other.getUid() != null) {
                result = other.getUid().equals(uid);
            }
            // uid不一致时按账号名比较
            if(!result && other.getAccount() != null) {
                result = other.account.equals(account);
            }
            return result;
        }

        // Only objects that are not UserAccount reach this line, and since identity was already
        // checked above, this yields false.
        return super.equals(o);
    }

    @Override
    public String toString() {
        // Null fields print as "null" and the flags are left out; a ':' or '#' inside a field
        // would break the three-field split used when the file is read back.
        return account + ":" + password + ":" + uid;
    }

}
