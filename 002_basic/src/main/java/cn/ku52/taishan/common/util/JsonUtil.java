/*
 * Converts objects to JSON text and back through one shared Jackson ObjectMapper. Jackson's
 * processing errors are rethrown as unchecked exceptions that keep the cause.
 */
package cn.ku52.taishan.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * JSON 转换。对象上的 @JsonNaming 等注解照常生效（模型输出为 snake_case）。
 */
public class JsonUtil {

    /**
     * Extra fields in the input are ignored instead of failing the parse.
     */
    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private JsonUtil() {
    }

    /**
     * Both methods share the mapper, which Jackson allows across threads once it is configured.
     */
    public static String objToStr(Object obj) {
        try {
            return OBJECT_MAPPER.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("JSON序列化失败: " + e.getOriginalMessage(), e);
        }
    }

    public static <T> T strToObj(String str, Class<T> clazz) {
        try {
            return OBJECT_MAPPER.readValue(str, clazz);
        } catch (JsonProcessingException e) {
            throw new RuntimeException("JSON解析失败: " + e.getOriginalMessage(), e);
        }
    }
}
