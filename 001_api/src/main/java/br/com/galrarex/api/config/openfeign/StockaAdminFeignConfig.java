/*
 * Supplies StockaAdminErrorDecoder as the Feign ErrorDecoder bean for clients using this
 * configuration.
 */
package br.com.galrarex.api.config.openfeign;

import feign.codec.ErrorDecoder;

import org.springframework.context.annotation.Bean;

public class StockaAdminFeignConfig {

	@Bean
	public ErrorDecoder errorDecoder() {
		return new StockaAdminErrorDecoder();
	}
}
