/*
 * Adds an Authorization header to every outgoing Feign request, reading the token from ConfigUtils
 * at call time so each request carries the current value, sent exactly as returned.
 */
package br.com.galrarex.api.config.openfeign.bimer;

import br.com.galrarex.api.model.constants.Constantes;
import br.com.galrarex.api.util.ConfigUtils;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BimerAuthInterceptor implements RequestInterceptor {

	@Autowired
	private ConfigUtils configUtils;

	@Override
	public void apply(RequestTemplate template) {
		String token = configUtils.getBimerToken();
		template.header(Constantes.HEADER_AUTHORIZATION, token);
	}

}
