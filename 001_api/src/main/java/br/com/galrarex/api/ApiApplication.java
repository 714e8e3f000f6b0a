/*
 * Sets the default locale to Brazilian Portuguese and registers config.properties as an extra
 * Spring configuration location. It then prepares that file and starts the Spring context through
 * ApiConfig, in that order.
 */
package br.com.galrarex.api;

import br.com.galrarex.api.config.ApiConfig;
import br.com.galrarex.api.config.IntegridadeConfigProperties;

import java.util.Locale;

import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.security.servlet.UserDetailsServiceAutoConfiguration;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.scheduling.annotation.EnableScheduling;

@EnableFeignClients
@EnableScheduling
@SpringBootApplication(exclude = {UserDetailsServiceAutoConfiguration.class})
public class ApiApplication {

    private static ConfigurableApplicationContext context;

    private static ClassLoader classLoader;

    public static void main(String[] args) {
        // O config.properties é verificado e tem as credenciais decifradas antes da subida do Spring.
        Locale.setDefault(new Locale("pt", "BR"));
        System.setProperty("spring.config.additional-location", IntegridadeConfigProperties.ARQUIVO_PADRAO);
        // This has to run before the context starts: the decrypted credentials it sets as system
        // properties take precedence over the ENC(...) text Spring would otherwise read from the
        // file.
        IntegridadeConfigProperties.verificar();
        classLoader = Thread.currentThread().getContextClassLoader();
        context = ApiConfig.validarInstancia(args);
    }
}
