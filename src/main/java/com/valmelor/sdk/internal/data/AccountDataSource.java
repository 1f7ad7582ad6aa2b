/*
 * Storage contract for remembered accounts and login records, kept newest first, with password and
 * avatar updates and a way to clear every record.
 */
package com.valmelor.sdk.internal.data;

import java.util.List;

/**
 * 账号记录数据源：已登录账号 (最近的在前) 与登录记录
 */
interface AccountDataSource {

    List<LoggedUser> getLoggedUsers();

    void saveLoggedUser(LoggedUser user);

    void saveLoginRecord(LoginRecord record);

    void deleteLoggedUserPwd(String username);

    void updateLoggedUserPwd(String username, String newPwd);

    LoginRecord getLastLoginRecord();

    void updateLoggedUserAvatar(String username, String newAvatar);

    void deleteAllLoginRecords();
}
