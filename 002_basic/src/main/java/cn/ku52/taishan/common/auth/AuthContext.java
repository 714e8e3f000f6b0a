/*
 * Per-thread identity store: AuthorizeInterceptor fills the four values from request headers, and
 * FeignAuthInterceptor copies the user and employee ids onto outgoing calls. Values are kept as
 * raw strings, so a bad number shows up only when getOperator or getButteryId parse it.
 * ThreadLocals live on in pooled threads, so every set must be followed by clear or remove, or a
 * later task on the same thread sees the old identity.
 */
package cn.ku52.taishan.common.auth;

/**
 * 当前线程（请求）的身份。请求进入时由 AuthorizeInterceptor 按网关设置的请求头填入，请求结束时清除；
 * 请求之外（MQTT 等）调用其它服务前，调用方自己 set，调用后 remove。
 */
public class AuthContext {

    /**
     * Raw header strings, null when unset.
     */
    private static final ThreadLocal<String> USER_ID = new ThreadLocal<>();

    private static final ThreadLocal<String> EMPLOYEE_ID = new ThreadLocal<>();

    /**
     * The room id is never parsed; getRoomId returns it as given.
     */
    private static final ThreadLocal<String> ROOM_ID = new ThreadLocal<>();

    private static final ThreadLocal<String> BUTTERY_ID = new ThreadLocal<>();

    private AuthContext() {
    }

    /**
     * 门店ID与员工ID都存在且是数字时返回操作人，否则返回 null
     */
    public static Operator getOperator() {
        String userId = USER_ID.get();
        String employeeId = EMPLOYEE_ID.get();
        // Both ids are needed: a user id with no employee id yields null.
        if (userId == null || employeeId == null) {
            return null;
        }
        try {
            // Parsed on each call, so "12a" in either id gives null instead of an exception.
            return new Operator(Long.parseLong(userId), Long.parseLong(employeeId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static String getUserId() {
        return USER_ID.get();
    }

    public static void setUserId(String userId) {
        USER_ID.set(userId);
    }

    public static void removeUserId() {
        USER_ID.remove();
    }

    public static String getEmployeeId() {
        return EMPLOYEE_ID.get();
    }

    public static void setEmployeeId(String employeeId) {
        EMPLOYEE_ID.set(employeeId);
    }

    public static void removeEmployeeId() {
        EMPLOYEE_ID.remove();
    }

    public static String getRoomId() {
        return ROOM_ID.get();
    }

    public static void setRoomId(String roomId) {
        ROOM_ID.set(roomId);
    }

    /**
     * 水吧设备的水吧ID，没有或不是数字时为 0
     */
    public static long getButteryId() {
        String butteryId = BUTTERY_ID.get();
        if (butteryId == null) {
            return 0;
        }
        // A non-numeric value such as "x" also yields 0, so 0 cannot be told apart from a missing
        // id.
        try {
            return Long.parseLong(butteryId);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void setButteryId(String butteryId) {
        BUTTERY_ID.set(butteryId);
    }

    /**
     * 清除当前线程的全部身份
     */
    public static void clear() {
        USER_ID.remove();
        EMPLOYEE_ID.remove();
        ROOM_ID.remove();
        BUTTERY_ID.remove();
    }
}
