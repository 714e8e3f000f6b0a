/*
 * Builds a Feign proxy for BimerClient against a base URL chosen at call time, rather than one
 * fixed in configuration. Every proxy it builds shares the injected error decoder and auth
 * interceptor.
 */
package br.com.galrarex.api.model.client.builders;

import br.com.galrarex.api.config.openfeign.bimer.BimerAuthInterceptor;
import br.com.galrarex.api.config.openfeign.bimer.BimerDecodeError;
import br.com.galrarex.api.config.openfeign.bimer.BimerRetryer;
import br.com.galrarex.api.model.client.BimerClient;
import br.com.galrarex.api.util.StockaMapper;

import feign.Feign;
import feign.Logger;
import feign.form.spring.SpringFormEncoder;
import feign.slf4j.Slf4jLogger;

import org.springframework.beans.factory.ObjectFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.http.HttpMessageConverters;
import org.springframework.cloud.openfeign.support.SpringDecoder;
import org.springframework.cloud.openfeign.support.SpringEncoder;
import org.springframework.cloud.openfeign.support.SpringMvcContract;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Component;

@Component
public class BimerClientBuilder {

    @Autowired
    private ObjectFactory<HttpMessageConverters> messageConverters;

    @Autowired
    private BimerDecodeError bimerDecodeError;

    @Autowired
    private BimerAuthInterceptor bimerAuthInterceptor;

    public BimerClient criar(String baseUrl) {
        // Responses are decoded with a converter set holding only a Jackson converter built on
        // StockaMapper.objectMapper(). Requests, by contrast, are encoded with the application's
        // shared converters from the injected factory.
        HttpMessageConverters converters = new HttpMessageConverters(
                new MappingJackson2HttpMessageConverter(StockaMapper.objectMapper())
        );

        // SpringFormEncoder handles form and multipart bodies and hands everything else to
        // SpringEncoder. SpringMvcContract lets BimerClient use Spring MVC annotations. FULL
        // logging writes headers and bodies through SLF4J. Each call creates a new proxy with its
        // own BimerRetryer.
        return Feign.builder()
                .logLevel(Logger.Level.FULL)
                .logger(new Slf4jLogger())
                .encoder(new SpringFormEncoder(new SpringEncoder(messageConverters)))
                .decoder(new SpringDecoder(() -> converters))
                .errorDecoder(bimerDecodeError)
                .requestInterceptor(bimerAuthInterceptor)
                .retryer(new BimerRetryer())
                .contract(new SpringMvcContract())
                .target(BimerClient.class, baseUrl);
    }
}
