/*
 * Response envelope; GlobalExceptionHandler and AuthorizeInterceptor build failures with the
 * two-argument constructor.
 */
package cn.ku52.taishan.common.api;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 接口统一返回结构，JSON 为 {"success":bool,"message":string,"data":...}
 */
@Data
@NoArgsConstructor
public class JsonResult<T> {

    private boolean success;

    private String message;

    private T data;

    /**
     * 成功，携带数据
     */
    public JsonResult(T data) {
        // A success carries an empty message, not null.
        this(true, "", data);
    }

    /**
     * 只有结果与提示，没有数据
     */
    public JsonResult(boolean success, String message) {
        // data stays null.
        this(success, message, null);
    }

    public JsonResult(boolean success, String message, T data) {
        this.success = success;
        this.message = message;
        this.data = data;
    }
}
