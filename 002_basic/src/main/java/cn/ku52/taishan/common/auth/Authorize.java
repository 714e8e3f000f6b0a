package cn.ku52.taishan.common.auth;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口访问权限，满足其中任意一项即可访问：
 * "anonymous" 不需要身份；"operator" 需要门店与员工身份；
 * "any-service" 兄弟服务的调用（请求头 X-Service）；"gateway" 经网关的调用，与 "operator" 或 "anonymous" 同用，自身不放行。
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface Authorize {
    String[] value();
}
