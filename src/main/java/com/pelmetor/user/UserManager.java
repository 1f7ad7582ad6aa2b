/*
 * Holds the app-wide list of remembered accounts and the current account in one singleton. It
 * keeps the list as Gson JSON in preferences and copies it to AccountStore's file on request. init
 * must be called first, since it creates the preferences helper and the store, and getAccounts
 * returns null until both exist. getAccounts fills the in-memory list lazily: first from the
 * preferences JSON, then by a one-time import of an older preference list, then from the file. The
 * login methods add to that same list and rewrite the JSON.
 */
package com.pelmetor.user;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelmetor.utils.PreferencesHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UserManager {
    private static UserManager instance = null;
    private static final String PREF_NAME = "SJ_USERMANEGER";
    private static final String USER_KEY = "sj_user";
    private static final String FIRST_RUN_KEY = "sj_first";// 判断是否第一次启动app
    private static final String SOCIAL_LOGIN_KEY = "sociallogin";// 判断是否使用社交账号登录进入app

    PreferencesHelper prefs;
    private Context appContext;
    private Gson gson = new Gson();
    /**
     * Only the initial ArrayList capacity; nothing here limits the size of the list.
     */
    private int capacity = 5;
    private List<UserAccount> accounts = null;
    private UserAccount currentAccount = null;
    // 文件中的账号存储
    AccountStore accountStore;

    private UserManager() {
        accounts = new ArrayList<UserAccount>(capacity);
    }

    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    // 合并两个账号集合，后一个将合并到前一个中。
    private List<UserAccount> mergeAccounts(List<UserAccount> imported) {

        // Null or empty input returns null without writing the first-run marker, so isFirstRun
        // stays true and the import runs again on the next load.
        if (imported == null) {
            return null;
        }

        if (imported.size() == 0) {
            return null;
        }

        UserAccount account = null;
        for (UserAccount temp : imported) {
            // Each imported entry is copied with only its uid, name and password, and is added
            // unless an existing account matches by uid or name.
            account = new UserAccount();
            account.setUid(temp.getUid());
            account.setAccount(temp.getAccount());
            account.setPassword(temp.getPassword());
            if(!this.accounts.contains(account)) {
                this.accounts.add(account);
            }
        }
        // The JSON written is the imported list, not the merged one; 999 is the marker that
        // isFirstRun checks.
        String json = gson.toJson(imported);
		prefs.putIntPref(PREF_NAME, FIRST_RUN_KEY, 999);
        prefs.putStringPref(PREF_NAME, USER_KEY, json);
        // Returns the shared accounts list itself, which getAccounts checks by identity so it does
        // not add the same entries twice.
        return this.accounts;

    }

    private void addAccount(String account, String password, String uid) {
        if (TextUtils.isEmpty(account)) {
            return;
        }
        // uid为空时不保存
        if(TextUtils.isEmpty(uid)) {
            return;
        }
        UserAccount ua = new UserAccount(account, password, uid);
        // Duplicates by uid or name are skipped, but the whole list is still written back to
        // preferences.
        if(!accounts.contains(ua))
        accounts.add(ua);
        String json = gson.toJson(accounts);
        prefs.putStringPref(PREF_NAME, USER_KEY, json);

    }

    private List<UserAccount> readAccountsFromPrefs() {
        if (prefs == null) {
            prefs = new PreferencesHelper(appContext);
        }
        String json = prefs.getStringPref(PREF_NAME, USER_KEY);
        if(TextUtils.isEmpty(json)) {
            return null;
        }
        // The Type from AccountListTypeToken is what Gson uses to build the list; an empty JSON
        // array also yields null here.
        Type type = new AccountListTypeToken(this).getType();
        List<UserAccount> tempList = gson.fromJson(json, type);
        if (tempList != null && tempList.size() > 0) {
            return tempList;
        } else {
            return null;
        }
    }

    private List<UserAccount> loadAccountsFromFile() {
        // Depends on the accountStore created by init. Entries are parsed as name:password:uid,
        // any entry that does not split into exactly three parts is skipped, and the result is
        // never null.
        List<UserAccount> tempList = new ArrayList<UserAccount>();
        String accountsInFile = accountStore.readContent();
        if(TextUtils.isEmpty(accountsInFile)) {
            return tempList;
        }
        String[] accounts = accountsInFile.split("#");
        for(String account : accounts) {
            String[] accountAttrs = account.split(":");
            if(accountAttrs.length == 3) {
                UserAccount ua = new UserAccount(accountAttrs[0], accountAttrs[1], accountAttrs[2]);
                tempList.add(ua);
            }
        }
        return tempList;
    }

    public void removeAccount(int position) {
        if (accounts == null) {
            return;
        }
        // position indexes the in-memory list; an out-of-range value makes ArrayList.remove throw
        // before preferences are touched.
        accounts.remove(position);
        String json = gson.toJson(accounts);
        prefs.putStringPref(PREF_NAME, USER_KEY, json);
    }

    public void init(Context context) {
        // The application context is kept so the singleton does not hold an Activity; repeated
        // calls reuse the existing helper and store.
        appContext = context.getApplicationContext();
        if (prefs == null) {
            prefs = new PreferencesHelper(appContext);
        }
        if (accountStore == null) {
            accountStore = new AccountStore(appContext);
        }
    }

    public void login(String account, String password) {
        if ("".equals(account) || "".equals(password)) {
            return;
        }
        // With a null uid the account becomes current but unverified, and addAccount then stores
        // nothing because it requires a uid.
        loginWithUid(account, password, null);
    }

    /**
     * 保存登录成功的用户
     */
    public void loginWithUid(String account, String password, String uid) {
        // "".equals rejects only empty strings, so a null account or password passes this check.
        if ("".equals(account) || "".equals(password)) {
            return;
        }
        if (currentAccount == null) {
            currentAccount = new UserAccount();
        }
        // Note the argument order of setCurrentAccount: account, uid, password.
        setCurrentAccount(account, uid, password);
        // UID可能为null
        if (uid != null || !"".equals(account)) {
            addAccount(account, password, uid);
            prefs.saveAccountShifting(account, password, uid);
        }

    }

    public void setSocialLogin(int value) {
        if (prefs == null) {
            prefs = new PreferencesHelper(appContext);
        }
        prefs.putIntPref(PREF_NAME, SOCIAL_LOGIN_KEY, value);
    }

    public void setCurrentAccount(String account, String uid, String password) {
        if (currentAccount == null) {
            currentAccount = new UserAccount();
        }
        currentAccount.setAccount(account);
        currentAccount.setUid(uid);
        currentAccount.setPassword(password);
        // verified is only ever set to true here and never reset, so a later call with a null uid
        // keeps the flag from an earlier login.
        if (uid != null) {
            // 只有登陆成功的时候UID才不为空。
            currentAccount.setVerified(true);
        }
    }

    public boolean isLoggedIn() {
        // Reassigns currentAccount, so this can adopt a stored account or an empty placeholder,
        // and the placeholder reports false.
        currentAccount = this.getCurrentAccount();
        return (currentAccount != null
                && currentAccount.getAccount() != null && !"".equals(currentAccount.getAccount()));
    }

    public UserAccount getCurrentAccount() {
        if (currentAccount != null && !TextUtils.isEmpty(currentAccount.getAccount())) {
            return currentAccount;
        }

        // The first stored account is returned without becoming currentAccount, so
        // isCurrentVerified still reads the old field.
        if (accounts != null && accounts.size() > 0) {
            return accounts.get(0);
        }

        List<UserAccount> tempLst = getAccounts();
        if (tempLst == null || tempLst.size() == 0) {
            // When nothing is stored, or init has not run and getAccounts returns null, an empty
            // UserAccount is cached and returned, so callers never get null.
            currentAccount = new UserAccount();
            return currentAccount;
        }
        currentAccount = tempLst.get(0);
        return currentAccount;
    }

    public boolean isCurrentVerified() {
        // Reads only the field and loads nothing, so this is false until a login or
        // getCurrentAccount sets currentAccount.
        return currentAccount != null && currentAccount.getVerified();
    }

    public List<UserAccount> getAccounts() {

        if (prefs == null || accountStore == null) {
            return null;
        }

        if (accounts != null && accounts.size() > 0) {
            return accounts;
        }

        accounts.clear();
        List<UserAccount> tempLst = readAccountsFromPrefs();
        if (tempLst != null && tempLst.size() > 0) {
            accounts.addAll(tempLst);
        }
        // The legacy import runs only while the first-run marker is absent and preferences gave no
        // accounts.
        if (accounts.size() <= 0 && isFirstRun()) {
            // importAccounts merges into accounts itself and returns that same list
            tempLst = importAccounts();
            if (tempLst != null && tempLst != accounts && tempLst.size() > 0) {
                accounts.addAll(tempLst);
            }
        }
        if(accounts.size() <= 0) {
            // The file is the last source, used only when both preference sources gave nothing.
            tempLst = loadAccountsFromFile();
            if(tempLst != null && tempLst.size() > 0) {
                accounts.addAll(tempLst);
            }
        }

        return accounts;
    }
    
    

    public List<UserAccount> importAccounts() {
        List<UserAccount> tempLst = new ArrayList<UserAccount>();
        List<HashMap<String, String>> accountTemps = prefs.getAccountList();
        UserAccount ua = null;
        for (HashMap<String, String> item : accountTemps) {
            // Each map supplies the values under "account", "password" and "uid"; a missing key
            // gives a null field.
            ua = new UserAccount(item.get("account"), item.get("password"), item.get("uid"));
            tempLst.add(ua);
        }
        return mergeAccounts(tempLst);
    }

    public void persistAccounts() {
        List<UserAccount> tempLst = new ArrayList<UserAccount>();
        // Copies what preferences hold, not the in-memory list; with nothing saved, an empty list
        // is passed and AccountStore writes nothing.
        List<UserAccount> savedAccounts = readAccountsFromPrefs();
        if (savedAccounts != null && savedAccounts.size() > 0) {
            tempLst.addAll(savedAccounts);
        }
        accountStore.saveAccounts(tempLst);
    }

    boolean isFirstRun() {
        // First run means the stored value is not exactly 999; the default 0 counts as first run.
        return !(prefs.getIntPref(PREF_NAME, FIRST_RUN_KEY, 0) == 999);
    }

    public int getSocialLogin() {
        if (prefs == null) {
            prefs = new PreferencesHelper(appContext);
        }
        // Defaults to 0 when setSocialLogin was never called.
        return prefs.getIntPref(PREF_NAME, SOCIAL_LOGIN_KEY, 0);
    }
}
