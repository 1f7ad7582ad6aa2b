/*
 * Returns the text of a file at a fixed path under external storage, or the caller's default when
 * the file is missing or cannot be read.
 */
package com.pelmetor.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class AgentFileUtils {
    /**
     * Computed once when the class loads, so it reflects the external storage path at that moment.
     */
    public static String filePath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/49app" + "/"
            + "hzagent.txt";

    public AgentFileUtils() {
    }

    public static String readFileOrDefault(String defaultValue) {

        File file = new File(filePath);

        if (!file.exists()) {
            return defaultValue;
        } else {
            String content;
            try {
                FileInputStream fileInput = new FileInputStream(file);
                InputStreamReader inputReader = new InputStreamReader(
                        fileInput);
                BufferedReader reader = new BufferedReader(
                        inputReader);
                StringBuffer buffer = new StringBuffer();
                // Lines are joined with no separator, so a file with lines "ab" and "cd" returns
                // "abcd".
                do {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    }
                    buffer.append(line);
                } while (true);
                content = buffer.toString();
                reader.close();
                inputReader.close();
            } catch (Exception exception) {
                exception.printStackTrace();
                return defaultValue;
            }
            return content;
        }
    }
}
