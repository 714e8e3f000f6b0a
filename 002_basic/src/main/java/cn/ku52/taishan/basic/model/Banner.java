/*
 * Plain data holder for a banner record, serialized to JSON with snake_case names (userId becomes
 * user_id), with accessors, builder and both constructors generated by Lombok.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * @JsonNaming for snake_case JSON field names.
 */
@lombok.Builder
@lombok.Data
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@lombok.AllArgsConstructor
@lombok.NoArgsConstructor
public class Banner {

    /**
     * Allowed codes for the status field below.
     */
    public static final int STATUS_YES = 10;
    public static final int STATUS_NO = 20;
    public static final int STATUS_DEL = 90;

    /* 展示范围 */
    public static final int RANGE_GUEST_SHOW = 1;
    /**
     * Range flags are distinct powers of two, so any combination added into range, such as 2 + 8 =
     * 10, stays distinct from every other combination.
     */
    public static final int RANGE_QR_SERVICE = 2;
    public static final int RANGE_ELECTRONIC_MENU = 4;
    public static final int RANGE_RECOMMEND = 8;

    public static final int FILE_TYPE_IMG = 10;
    public static final int FILE_TYPE_VIDEO = 20;

    /* 图片路径 */
    public static final String COVER_URL_PREFIX = "banner/";

    private long id;
    private long userId;
    private String cover;
    private int type;
    private int fileType;
    private int range;
    private int sort;
    private int status;
    private int createdAt;
    private int updatedAt;
}
