/*
 * Header names shared by AuthorizeInterceptor for incoming requests and FeignAuthInterceptor for
 * outgoing ones.
 */
package cn.ku52.taishan.common.config;

/**
 * 网关设置的身份请求头；调用兄弟服务时同样发送
 */
public final class AuthHeaders {

    /** 门店ID */
    public static final String USER_ID = "X-User-Id";

    /** 员工ID */
    public static final String EMPLOYEE_ID = "X-Employee-Id";

    /** 上钟器所在房间ID */
    public static final String ROOM_ID = "X-Room-Id";

    /** 水吧设备的水吧ID */
    public static final String BUTTERY_ID = "X-Buttery-Id";

    /** 调用方服务名，存在即为兄弟服务的调用 */
    public static final String SERVICE = "X-Service";

    /** 存在即为经网关的调用 */
    public static final String GATEWAY = "X-Gateway";

    /**
     * Constants only; FeignAuthInterceptor sends just USER_ID, EMPLOYEE_ID and SERVICE.
     */
    private AuthHeaders() {
    }
}
