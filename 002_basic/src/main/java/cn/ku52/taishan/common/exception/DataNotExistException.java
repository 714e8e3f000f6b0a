/*
 * Unchecked; GlobalExceptionHandler returns its message as a JsonResult failure.
 */
package cn.ku52.taishan.common.exception;

/**
 * 数据不存在
 */
public class DataNotExistException extends RuntimeException {

    public DataNotExistException(String message) {
        super(message);
    }
}
