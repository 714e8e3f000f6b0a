/*
 * Hashes text with Spring's DigestUtils after encoding it as UTF-8.
 */
package cn.ku52.taishan.common.util;

import java.nio.charset.StandardCharsets;

import org.springframework.util.DigestUtils;

public class MD5Util {

    private MD5Util() {
    }

    /**
     * UTF-8 字节的 MD5，32 位小写十六进制
     */
    public static String md5Hex(String text) {
        // A null text throws NullPointerException.
        return DigestUtils.md5DigestAsHex(text.getBytes(StandardCharsets.UTF_8));
    }
}
