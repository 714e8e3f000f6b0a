/*
 * Registers HomologacaoInterceptor for every MVC route; the interceptor itself lets its public
 * prefixes through.
 */
package br.com.galrarex.api.config;

import lombok.RequiredArgsConstructor;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@RequiredArgsConstructor
public class WebConfig implements WebMvcConfigurer {

    private final HomologacaoInterceptor homologacaoInterceptor;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(homologacaoInterceptor);
    }
}
