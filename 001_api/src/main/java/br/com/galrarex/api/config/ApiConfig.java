/*
 * Boots the Spring application with ApiApplication as its source class and returns the running
 * context, once main has prepared config.properties.
 */
package br.com.galrarex.api.config;

import br.com.galrarex.api.ApiApplication;

import lombok.extern.slf4j.Slf4j;

import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class ApiConfig {

    public static ConfigurableApplicationContext validarInstancia(String[] args) {
        return SpringApplication.run(ApiApplication.class, args);
    }

}
