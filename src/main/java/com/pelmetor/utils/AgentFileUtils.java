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

    public static String readFileOrDefault(String s) {

        File file = new File(filePath);

        if (!file.exists()) {
            return s;
        } else {
            String s1;
            try {
                FileInputStream fileinputstream = new FileInputStream(file);
                InputStreamReader inputstreamreader = new InputStreamReader(
                        fileinputstream);
                BufferedReader bufferedreader = new BufferedReader(
                        inputstreamreader);
                StringBuffer stringbuffer = new StringBuffer();
                do {
                    String s2 = bufferedreader.readLine();
                    if (s2 == null) {
                        break;
                    }
                    stringbuffer.append(s2);
                } while (true);
                s1 = stringbuffer.toString();
                bufferedreader.close();
                inputstreamreader.close();
            } catch (Exception exception) {
                exception.printStackTrace();
                return s;
            }
            return s1;
        }
    }
}
