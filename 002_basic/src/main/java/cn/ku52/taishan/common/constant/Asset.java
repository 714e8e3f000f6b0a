/*
 * Holder for static asset paths; it cannot be instantiated.
 */
package cn.ku52.taishan.common.constant;

/**
 * 静态资源
 */
public class Asset {

    /**
     * 没有图片时使用的占位图地址（相对地址，由网关或存储服务提供）
     */
    public static final String NO_PIC = "/storage/no-pic.png";

    private Asset() {
    }
}
