/*
 * Keeps up to three remembered logins in the private SharedPreferences file named by
 * ACCOUNT_FILE_NAME. Each login is an account name, a password passed through CodecUtil.encode,
 * and a uid. Slot 1 always receives the login just saved, and saveAccountShifting decides whether
 * older logins move down to slots 2 and 3. The readers getAccountSlotCount, hasSavedAccount and
 * getAccountList assume slots fill from 1 upward, and passwords read back through
 * getDecryptedValue.
 */
package com.pelmetor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pelmetor.config.GameConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AccountStore {

    /**
     * Each slot is a triple of keys that are written and shifted together; moving only one key of
     * a triple would pair an account with another account's password or uid.
     */
    public static final String ACCOUNT_SLOT_1  = "jw_account_1";
    public static final String PASSWORD_SLOT_1 = "jw_password_1";
    public static final String UID_SLOT_1      = "jw_uid_1";
    public static final String ACCOUNT_SLOT_2  = "jw_account_2";
    public static final String PASSWORD_SLOT_2 = "jw_password_2";
    public static final String UID_SLOT_2      = "jw_uid_2";
    public static final String ACCOUNT_SLOT_3  = "jw_account_3";
    public static final String PASSWORD_SLOT_3 = "jw_password_3";
    public static final String UID_SLOT_3      = "jw_uid_3";
    /**
     * Despite its name, this is the SharedPreferences file name, not a key; every read and write
     * in the class goes to this one file.
     */
    public static final String ACCOUNT_FILE_NAME      = "jw_account_file_name";

    public Context appContext;

    public AccountStore(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Reports the highest non-empty account slot rather than counting the filled ones: with slot 3
     * filled and slot 2 empty it still returns 3.
     */
    public int getAccountSlotCount() {
        boolean hasSlot1 = !TextUtils.isEmpty(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1));
        boolean hasSlot2 = !TextUtils.isEmpty(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2));
        boolean hasSlot3 = !TextUtils.isEmpty(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_3));
        return hasSlot3 ? 3 : (hasSlot2 ? 2 : (hasSlot1 ? 1 : 0));
    }

    /**
     * Runs the stored string through CodecUtil.decode, and a missing key reaches decode as "". It
     * is used for the PASSWORD_SLOT keys, which are written encoded.
     */
    public String getDecryptedValue(String key) {
        return CodecUtil.decode(getStringPref(ACCOUNT_FILE_NAME, key));
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE. A missing key reads as "", which is the value the emptiness
     * checks throughout the class test for.
     */
    public String getStringPref(String name, String key) {
        return appContext.getSharedPreferences(name, 0).getString(key, "");
    }

    /**
     * Each put opens its own editor and calls apply, which updates the in-memory values at once,
     * so the next read sees them; a series of puts is not one atomic change.
     */
    public void putIntPref(String name, String key, int value) {
        SharedPreferences prefs = appContext.getSharedPreferences(name, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void putStringPref(String name, String key, String value) {
        SharedPreferences prefs = appContext.getSharedPreferences(name, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }


    public int getIntPref(String name, String key, int defValue) {
        return appContext.getSharedPreferences(name, 0).getInt(key, defValue);
    }

    /**
     * Returns the first account key, searching slots 1 to 3, whose stored value equals account, or
     * "" when none matches. account must be non-null, and an empty account matches the first empty
     * slot.
     */
    public String findSlotForAccount(String account) {
        if (account.equals(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1))) {
            return ACCOUNT_SLOT_1;
        }
        if (account.equals(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2))) {
            return ACCOUNT_SLOT_2;
        }
        if (account.equals(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_3))) {
            return ACCOUNT_SLOT_3;
        }
        return "";
    }

    /**
     * The value comes before the key in the arguments. The value's bytes are encoded with
     * CodecUtil.encode, so it reads back through getDecryptedValue.
     */
    public void putEncryptedPref(String value, String key) {
        putStringPref(ACCOUNT_FILE_NAME, key, CodecUtil.encode(value.getBytes()));
    }

    /**
     * If the account is already stored, the matching slot picks the helper: slot 1 is overwritten
     * in place, a slot 2 match trades places with slot 1, and a slot 3 match pushes slots 1 and 2
     * down. A new account goes by GameConfig.retryCount.
     */
    public void saveAccountShifting(String account, String password, String uid) {
        if (account.equals(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1))) {
            saveAccountToSlot1(account, password, uid);
        } else if (account.equals(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2))) {
            shiftSlot1ToSlot2AndSave(account, password, uid);
        } else if (account.equals(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_3))) {
            shiftAllSlotsAndSave(account, password, uid);
        } else {
            // Encoded once here; the copies below move already encoded passwords as raw strings
            // and must not encode them again.
            String encodedPw = CodecUtil.encode(password.getBytes());
            // When retryCount is 1, both branches write only slot 1, so the previous slot 1 login
            // is lost and slots 2 and 3 stay as they were.
            if (GameConfig.retryCount == 1) {
                if (TextUtils.isEmpty(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1))) {
                    putStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1, account);
                    putStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_1, encodedPw);
                    putStringPref(ACCOUNT_FILE_NAME, UID_SLOT_1, uid);
                } else {
                    saveAccountToSlot1(account, password, uid);
                }
            } else {
                // Slot 2 is copied to slot 3 before slot 1 is copied to slot 2; the reverse order
                // would overwrite slot 2 before it was saved. With slots A, B, C and new login D,
                // the slots end as D, A, B. With slot 1 empty, D simply fills slot 1.
                if (!TextUtils.isEmpty(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1))) {
                    if (!TextUtils.isEmpty(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2))) {
                        putStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_3, getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2));
                        putStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_3, getStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_2));
                        putStringPref(ACCOUNT_FILE_NAME, UID_SLOT_3, getStringPref(ACCOUNT_FILE_NAME, UID_SLOT_2));
                    }
                    putStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2, getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1));
                    putStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_2, getStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_1));
                    putStringPref(ACCOUNT_FILE_NAME, UID_SLOT_2, getStringPref(ACCOUNT_FILE_NAME, UID_SLOT_1));
                }
                putStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1, account);
                putStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_1, encodedPw);
                putStringPref(ACCOUNT_FILE_NAME, UID_SLOT_1, uid);
            }
        }
    }

    /**
     * Checks slot 1 only, which is enough because every save writes slot 1.
     */
    public boolean hasSavedAccount() {
        return !TextUtils.isEmpty(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1));
    }

    /**
     * Never returns null; each map holds account, decoded password and uid, in slot order. The
     * method stops at the first empty account slot, so with slot 1 empty the list is empty even if
     * later slots hold data.
     */
    public List<HashMap<String, String>> getAccountList() {
        List<HashMap<String, String>> accountList = new ArrayList<>();

        if (TextUtils.isEmpty(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1))) {
            return accountList;
        }

        if (TextUtils.isEmpty(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2))) {
            HashMap<String, String> slot1 = new HashMap<>();
            slot1.put("account", getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1));
            slot1.put("password", getDecryptedValue(PASSWORD_SLOT_1));
            slot1.put("uid", getStringPref(ACCOUNT_FILE_NAME, UID_SLOT_1));
            accountList.add(slot1);
            return accountList;
        }

        if (TextUtils.isEmpty(getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_3))) {
            HashMap<String, String> slot1 = new HashMap<>();
            slot1.put("account", getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1));
            slot1.put("password", getDecryptedValue(PASSWORD_SLOT_1));
            slot1.put("uid", getStringPref(ACCOUNT_FILE_NAME, UID_SLOT_1));
            accountList.add(slot1);

            HashMap<String, String> slot2 = new HashMap<>();
            slot2.put("account", getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2));
            slot2.put("password", getDecryptedValue(PASSWORD_SLOT_2));
            slot2.put("uid", getStringPref(ACCOUNT_FILE_NAME, UID_SLOT_2));
            accountList.add(slot2);
            return accountList;
        }

        HashMap<String, String> slot1 = new HashMap<>();
        slot1.put("account", getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1));
        slot1.put("password", getDecryptedValue(PASSWORD_SLOT_1));
        slot1.put("uid", getStringPref(ACCOUNT_FILE_NAME, UID_SLOT_1));
        accountList.add(slot1);

        HashMap<String, String> slot2 = new HashMap<>();
        slot2.put("account", getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2));
        slot2.put("password", getDecryptedValue(PASSWORD_SLOT_2));
        slot2.put("uid", getStringPref(ACCOUNT_FILE_NAME, UID_SLOT_2));
        accountList.add(slot2);

        HashMap<String, String> slot3 = new HashMap<>();
        slot3.put("account", getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_3));
        slot3.put("password", getDecryptedValue(PASSWORD_SLOT_3));
        slot3.put("uid", getStringPref(ACCOUNT_FILE_NAME, UID_SLOT_3));
        accountList.add(slot3);
        return accountList;
    }

    public void saveAccountToSlot1(String account, String password, String uid) {
        putStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1, account);
        putStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_1, CodecUtil.encode(password.getBytes()));
        putStringPref(ACCOUNT_FILE_NAME, UID_SLOT_1, uid);
    }

    /**
     * The old slot 1 login is copied into slot 2 before slot 1 is overwritten, so the two logins
     * trade places and slot 3 is untouched.
     */
    public void shiftSlot1ToSlot2AndSave(String account, String password, String uid) {
        putStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2, getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1));
        putStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_2, getStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_1));
        putStringPref(ACCOUNT_FILE_NAME, UID_SLOT_2, getStringPref(ACCOUNT_FILE_NAME, UID_SLOT_1));
        putStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1, account);
        putStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_1, CodecUtil.encode(password.getBytes()));
        putStringPref(ACCOUNT_FILE_NAME, UID_SLOT_1, uid);
    }

    /**
     * Copies run from the bottom up, slot 2 into 3, then 1 into 2, then the new values into 1, so
     * each slot is read before it is overwritten.
     */
    public void shiftAllSlotsAndSave(String account, String password, String uid) {
        putStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_3, getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2));
        putStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_3, getStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_2));
        putStringPref(ACCOUNT_FILE_NAME, UID_SLOT_3, getStringPref(ACCOUNT_FILE_NAME, UID_SLOT_2));
        putStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_2, getStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1));
        putStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_2, getStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_1));
        putStringPref(ACCOUNT_FILE_NAME, UID_SLOT_2, getStringPref(ACCOUNT_FILE_NAME, UID_SLOT_1));
        putStringPref(ACCOUNT_FILE_NAME, ACCOUNT_SLOT_1, account);
        putStringPref(ACCOUNT_FILE_NAME, PASSWORD_SLOT_1, CodecUtil.encode(password.getBytes()));
        putStringPref(ACCOUNT_FILE_NAME, UID_SLOT_1, uid);
    }
}
