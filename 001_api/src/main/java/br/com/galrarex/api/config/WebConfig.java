/*
 * Registers HomologacaoInterceptor for every MVC route; the interceptor itself lets its public
 * prefixes through. It is injected lazily: its services need the Feign clients, which need the MVC
 * configuration that is being built here.
 */
package br.com.galrarex.api.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Lazy;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class WebConfig implements WebMvcConfigurer {

    private final HomologacaoInterceptor homologacaoInterceptor;

    public WebConfig(@Lazy HomologacaoInterceptor homologacaoInterceptor) {
        this.homologacaoInterceptor = homologacaoInterceptor;
    }

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(homologacaoInterceptor);
    }
}
