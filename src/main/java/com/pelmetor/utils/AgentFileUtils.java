package com.pelmetor.utils;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class AgentFileUtils {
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
                FileInputStream fileinputstream = new FileInputStream(file);
                InputStreamReader inputstreamreader = new InputStreamReader(
                        fileinputstream);
                BufferedReader bufferedreader = new BufferedReader(
                        inputstreamreader);
                StringBuffer stringbuffer = new StringBuffer();
                do {
                    String line = bufferedreader.readLine();
                    if (line == null) {
                        break;
                    }
                    stringbuffer.append(line);
                } while (true);
                content = stringbuffer.toString();
                bufferedreader.close();
                inputstreamreader.close();
            } catch (Exception exception) {
                exception.printStackTrace();
                return defaultValue;
            }
            return content;
        }
    }
}
