/*
 * Keeps up to five remembered logins in one file under the app's files directory, each entry
 * stored as "account:password:uid" and the entries joined by "#". The whole text passes through
 * CodecUtil.encode before writing and CodecUtil.decode after reading. saveAccount and saveAccounts
 * both read the current content, drop malformed entries and entries with the same account name as
 * the incoming ones, put the incoming accounts first, and rewrite the file. readContent is the one
 * reader used by the save methods and by hasCachedAccounts. The constructor must run first because
 * it sets and creates the directory.
 */
package com.pelmetor.user;

import android.content.Context;

import com.pelmetor.utils.CodecUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class AccountStore {

    /**
     * Cap applied by saveAccounts; saveAccount keeps at most 4 old entries plus the new one, which
     * gives the same total.
     */
    private static final int MAX_ACCOUNTS = 5;

    private String directory;

    private String fileName = "49app";

    public AccountStore(Context context) {
        // 账号文件放在应用自己的目录，其他应用读不到
        directory = context.getFilesDir().getAbsolutePath() + "/49app/";
        // The directory path ends in "/" so fileName can be appended directly; the result of
        // mkdirs is not checked, so a failure only shows when writeFile cannot open the file.
        File file = new File(directory);
        if (!file.exists()) {
            file.mkdirs();// 根据抽象路径名创建目录。
        }
    }

    /**
     * 将一个登陆的用户保存在账号集的初始位置，也就是说，保证当前账号不被截取。
     */
    void saveAccount(UserAccount account) {
        if (account == null) {
            return;
        }
        // The new account starts the string, so it is always the first entry and is never cut by
        // the truncation below.
        StringBuilder accounts = new StringBuilder(account.toString());
        String content = readContent();
        if (content != null && !"".equals(content)) {
            // For example, decoded text "a:1:x#b:2:y#junk" splits into three candidate entries
            // that are filtered next.
            String[] accountsInFile = content.split("#");
            List<String> accountsInFileList = new ArrayList<String>();
            accountsInFileList.addAll(Arrays.asList(accountsInFile));

            // 去掉重复的和格式不对的
            for (int i = 0; i < accountsInFileList.size(); i++) {
                // An entry is kept only if it splits into exactly three fields and does not start
                // with the saved account's name plus ":". String.split drops trailing empty
                // fields, so "a:1:" counts as two fields and is removed, while a null uid written
                // as "null" still counts as three. remove(i--) steps back so the element that
                // shifted into slot i is checked next.
                if (accountsInFileList.get(i).split(":").length == 3
                        && !accountsInFileList.get(i).startsWith(account.getAccount() + ":")) {
                    continue;
                } else {
                    accountsInFileList.remove(i--);
                }
            }
            // Keeps at most 4 old entries so the file holds at most 5 in total; for example, 6
            // valid old entries are cut to the first 4 after the new one.
            if (accountsInFileList.size() > 4) {
                accountsInFileList = accountsInFileList.subList(0, 4);
            }
            accountsInFile = accountsInFileList.toArray(new String[accountsInFileList.size()]);

            for (String s : accountsInFile) {
                accounts.append("#").append(s);
            }

        }
        // getBytes uses the platform default charset; an IOException from writeFile is only
        // printed, and the caller gets no signal.
        String value = CodecUtil.encode(accounts.toString().getBytes());
        String fullPath = directory + fileName;
        try {
            writeFile(fullPath, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void checkAccount(String account, String pwd, String uid) {
        if (!"".equals(account) && !"".equals(pwd) && "".equals(uid)) {
            return;
        }

    }

    /**
     * 将账号集记录在文件中
     */
    void saveAccounts(List<UserAccount> accountCollection) {
        // A null or empty collection leaves the file untouched.
        if (accountCollection == null || accountCollection.size() <= 0) {
            return;
        }
        StringBuilder accounts = new StringBuilder();
        String content = readContent();
        if (content != null && !"".equals(content)) {
            String[] accountsInFile = content.split("#");
            List<String> accountsInFileList = new ArrayList<String>();
            accountsInFileList.addAll(Arrays.asList(accountsInFile));
            // Each incoming account removes every stored entry with its name, and any entry not in
            // three-field form is removed too, by the same rule as saveAccount.
            for (UserAccount account : accountCollection) {
                for (int i = 0; i < accountsInFileList.size(); i++) {
                    if (accountsInFileList.get(i).split(":").length == 3
                            && !accountsInFileList.get(i).startsWith(account.getAccount() + ":")) {
                        continue;
                    } else {
                        accountsInFileList.remove(i--);
                    }
                }
            }

            // 新账号放在前面（最后一个在最前），保证不被截取
            for (UserAccount account : accountCollection) {
                // Inserting at index 0 in turn reverses the collection: saving [A, B] over a file
                // holding [C] gives [B, A, C].
                accountsInFileList.add(0, account.toString());
            }

            if (accountsInFileList.size() > MAX_ACCOUNTS) {
                accountsInFileList = accountsInFileList.subList(0, MAX_ACCOUNTS);
            }

            // Each entry is followed by "#", leaving a trailing separator that split("#") ignores
            // on the next read.
            for (String s : accountsInFileList) {
                accounts.append(s);
                accounts.append("#");
            }

        } else {
            // With no readable content, the collection is written in its own order, with no
            // duplicate removal and no MAX_ACCOUNTS cap.
            for (UserAccount account : accountCollection) {
                accounts.append(account.toString());
                accounts.append("#");
            }
        }
        String value = CodecUtil.encode(accounts.toString().getBytes());
        String fullPath = directory + fileName;
        try {
            writeFile(fullPath, value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public boolean hasCachedAccounts() {
        File f = new File(directory + fileName);
        String content = null;
        // Returns true only when the file exists and decodes to non-empty text; a file that
        // decodes to "", or whose read threw an IOException and so yields "", is deleted.
        if (f.exists()) {
            content = readContent();
        }
        if (content == null || "".equals(content)) {
            if (f.exists()) {
                f.delete();
            }
            return false;
        }

        return true;
    }

    private void writeFile(String filePath, String content) throws IOException {
        // FileOutputStream replaces the whole file rather than appending, so each save rewrites
        // every stored entry.
        FileOutputStream fos = new FileOutputStream(filePath);
        fos.write(content.getBytes());
        fos.close();
    }

    public String readContent() {

        String content = "";
        File f = new File(directory + fileName);
        // Returns null when the file is missing and "" when reading throws an IOException.
        if (!f.exists()) {
            return null;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
            StringBuffer buffer = new StringBuffer();
            String lineText = null;
            // readLine strips line breaks, so multi-line encoded text is joined into one string
            // before decoding.
            while ((lineText = reader.readLine()) != null) {
                buffer.append(lineText);
            }
            content = buffer.toString();
            content = CodecUtil.decode(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null)
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return content;
    }

}
