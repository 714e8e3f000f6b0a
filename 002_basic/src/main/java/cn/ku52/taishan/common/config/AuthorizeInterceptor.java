package cn.ku52.taishan.common.config;

import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 把身份请求头填入 AuthContext（请求结束时清除），并检查处理方法上的 @Authorize：
 * 满足其中任意一项即放行（"gateway" 自身不放行），否则返回 JsonResult 失败（无操作人也非兄弟服务 401，其余 403）。
 */
public class AuthorizeInterceptor implements HandlerInterceptor {

    private final ObjectMapper objectMapper;

    public AuthorizeInterceptor(ObjectMapper objectMapper) {
        this.objectMapper = objectMapper;
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Clear first so values left on a pooled thread by an earlier task cannot leak into this
        // request.
        AuthContext.clear();
        AuthContext.setUserId(header(request, AuthHeaders.USER_ID));
        AuthContext.setEmployeeId(header(request, AuthHeaders.EMPLOYEE_ID));
        AuthContext.setRoomId(header(request, AuthHeaders.ROOM_ID));
        AuthContext.setButteryId(header(request, AuthHeaders.BUTTERY_ID));

        if (!(handler instanceof HandlerMethod)) {
            return true;
        }
        HandlerMethod handlerMethod = (HandlerMethod) handler;
        Authorize authorize = handlerMethod.getMethodAnnotation(Authorize.class);
        if (authorize == null) {
            // The class annotation is only a fallback; a method annotation replaces it entirely
            // and the two are not merged.
            authorize = handlerMethod.getBeanType().getAnnotation(Authorize.class);
        }
        if (authorize == null) {
            return true;
        }
        // Any one matching value grants access, e.g. {"operator","any-service"} lets in a sibling
        // call that carries only X-Service.
        for (String value : authorize.value()) {
            if (passes(value, request)) {
                return true;
            }
        }

        // 401 when there is neither an operator nor a service header, otherwise 403; e.g.
        // {"gateway"} alone with a valid operator still gives 403, since passes never accepts
        // "gateway".
        boolean noIdentity = AuthContext.getOperator() == null && header(request, AuthHeaders.SERVICE) == null;
        HttpStatus status = noIdentity ? HttpStatus.UNAUTHORIZED : HttpStatus.FORBIDDEN;
        String message = noIdentity ? "未登录或身份无效" : "没有访问权限";
        // Cleared here because returning false means Spring does not call this interceptor's
        // afterCompletion.
        AuthContext.clear();
        response.setStatus(status.value());
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setContentType(MediaType.APPLICATION_JSON_VALUE);
        // The body uses the injected ObjectMapper, so it follows the application's JSON settings.
        response.getWriter().write(objectMapper.writeValueAsString(new JsonResult<>(false, message)));
        return false;
    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        AuthContext.clear();
    }

    private boolean passes(String value, HttpServletRequest request) {
        switch (value) {
            case "anonymous":
                return true;
            case "operator":
                return AuthContext.getOperator() != null;
            case "any-service":
                return header(request, AuthHeaders.SERVICE) != null;
            // "gateway" and any unknown or misspelled value never grant access on their own.
            default:
                return false;
        }
    }

    /**
     * 请求头的值，没有或为空时为 null
     */
    private static String header(HttpServletRequest request, String name) {
        String value = request.getHeader(name);
        // Blank headers count as missing, e.g. "  " gives null; other values are trimmed.
        if (value == null || value.trim().isEmpty()) {
            return null;
        }
        return value.trim();
    }
}
