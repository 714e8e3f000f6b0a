/*
 * Makes random identifiers from java.util.UUID with the dashes stripped.
 */
package cn.ku52.taishan.common.util;

import java.util.UUID;

public class StringUtil {

    private StringUtil() {
    }

    /**
     * 随机 UUID，去掉横线，32 位小写十六进制
     */
    public static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
