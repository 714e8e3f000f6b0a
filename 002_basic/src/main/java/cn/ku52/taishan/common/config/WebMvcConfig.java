/*
 * Registers AuthorizeInterceptor for every path and passes it Spring's ObjectMapper.
 */
package cn.ku52.taishan.common.config;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebMvcConfig implements WebMvcConfigurer {

    /**
     * Field injection; the ObjectMapper must be set before addInterceptors runs.
     */
    @Autowired
    ObjectMapper objectMapper;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // The interceptor holds no request state itself; all of it lives in AuthContext.
        registry.addInterceptor(new AuthorizeInterceptor(objectMapper)).addPathPatterns("/**");
    }
}
