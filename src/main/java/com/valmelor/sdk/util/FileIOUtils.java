package com.valmelor.sdk.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole file into a UTF-8 string.
 */
public final class FileIOUtils {
    private FileIOUtils() {
    }

    /** 读取整个文件为 UTF-8 字符串，失败返回 null */
    public static String readFile2String(File file) {
        // Any IOException, including a missing file, is printed and turned into null; the stream
        // closes on every path.
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at end of file, which ends the loop; up to 8192 bytes are appended
            // per pass.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
