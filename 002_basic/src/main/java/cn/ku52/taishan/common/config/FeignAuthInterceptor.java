/*
 * Feign interceptor that copies the current thread's user and employee ids onto outgoing calls and
 * marks every call as coming from service "basic".
 */
package cn.ku52.taishan.common.config;

import cn.ku52.taishan.common.auth.AuthContext;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.stereotype.Component;

/**
 * 调用 finance、schedule 等兄弟服务时，带上当前线程的身份与本服务名
 */
@Component
public class FeignAuthInterceptor implements RequestInterceptor {

    @Override
    public void apply(RequestTemplate template) {
        // Room and buttery ids are not forwarded.
        String userId = AuthContext.getUserId();
        if (userId != null) {
            template.header(AuthHeaders.USER_ID, userId);
        }
        String employeeId = AuthContext.getEmployeeId();
        if (employeeId != null) {
            template.header(AuthHeaders.EMPLOYEE_ID, employeeId);
        }
        // Always sent, so a receiver using the same "any-service" rule accepts the call even
        // without a user identity.
        template.header(AuthHeaders.SERVICE, "basic");
    }
}
