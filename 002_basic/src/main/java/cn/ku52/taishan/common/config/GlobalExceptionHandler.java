/*
 * Turns exceptions thrown by handlers into JsonResult failures; Spring picks the most specific
 * handler, so the Exception handler is only the fallback. Validation and binding errors become
 * short messages, while other exceptions are logged with their stack trace and answered with their
 * message.
 */
package cn.ku52.taishan.common.config;

import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.exception.DataNotExistException;

import javax.validation.ValidationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.BindException;
import org.springframework.validation.BindingResult;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * 未捕获的异常转为 JsonResult 失败（HTTP 200），message 为异常信息
 */
@RestControllerAdvice
public class GlobalExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(GlobalExceptionHandler.class);

    /**
     * The message is returned as it is and may be null.
     */
    @ExceptionHandler(ValidationException.class)
    public JsonResult<Object> handleValidation(ValidationException e) {
        return new JsonResult<>(false, e.getMessage());
    }

    @ExceptionHandler(DataNotExistException.class)
    public JsonResult<Object> handleDataNotExist(DataNotExistException e) {
        return new JsonResult<>(false, e.getMessage());
    }

    /**
     * 参数绑定与 @Valid 校验失败：取第一条错误信息
     */
    @ExceptionHandler(BindException.class)
    public JsonResult<Object> handleBind(BindException e) {
        return new JsonResult<>(false, firstError(e.getBindingResult()));
    }

    @ExceptionHandler(MethodArgumentNotValidException.class)
    public JsonResult<Object> handleMethodArgumentNotValid(MethodArgumentNotValidException e) {
        return new JsonResult<>(false, firstError(e.getBindingResult()));
    }

    /**
     * Only this fallback logs, so validation and missing-data failures leave no log entry.
     */
    @ExceptionHandler(Exception.class)
    public JsonResult<Object> handleException(Exception e) {
        log.error("request failed", e);
        String message = e.getMessage();
        if (message == null || message.isEmpty()) {
            // An empty or null message falls back to the class name, e.g. a NullPointerException
            // without a message gives "NullPointerException".
            message = e.getClass().getSimpleName();
        }
        return new JsonResult<>(false, message);
    }

    private static String firstError(BindingResult bindingResult) {
        if (!bindingResult.hasErrors()) {
            return "参数错误";
        }
        // Only the first error is reported, even when several fields fail.
        ObjectError error = bindingResult.getAllErrors().get(0);
        // Type conversion failures, e.g. "abc" for an int field, report the field name instead of
        // the converter's technical message.
        if (error instanceof FieldError && error.getDefaultMessage() != null
                && ((FieldError) error).isBindingFailure()) {
            return "参数" + ((FieldError) error).getField() + "格式错误";
        }
        // Constraint failures use their own message, such as the text of a @Min violation.
        return error.getDefaultMessage() != null ? error.getDefaultMessage() : "参数错误";
    }
}
