/*
 * Turns Bimer integration error responses into application exceptions. The body is read as UTF-8
 * first; HTTP 401 maps straight to an unauthorized-operation exception, otherwise the second error
 * format is tried and, when it does not apply, the body is parsed as the first format. A read or
 * first-format parse failure becomes a runtime exception, with the raw body logged.
 */
package br.com.galrarex.api.config.openfeign.bimer;

import br.com.galrarex.api.exception.IntegracaoException;
import br.com.galrarex.api.exception.StockaRuntimeException;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerErroV2DTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerErrosDTO;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.util.StockaMapper;
import br.com.galrarex.api.util.StringUtils;

import feign.Response;
import feign.codec.ErrorDecoder;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.io.IOUtils;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class BimerDecodeError implements ErrorDecoder {

	private final ErrorDecoder defaultDecoder = new Default();

	@Override
	public Exception decode(String methodKey, Response response) {
		String jsonErro = "";
		try {
			jsonErro = IOUtils.toString(response.body().asInputStream(), StandardCharsets.UTF_8);
			if(response.status() == HttpStatus.UNAUTHORIZED.value()) {
				return new IntegracaoException(EValidacao.OPERACAO_NAO_AUTORIZADA);
			}
			Exception errosV2 = validarErroV2(jsonErro);
			if(Objects.nonNull(errosV2)) {
				return errosV2;
			}
			return validarErrosV1(jsonErro);
		} catch (IOException e) {
			log.info("❌ Json erro retornado: {}", jsonErro);
			return new StockaRuntimeException("❌ Ocorreu um erro ao tentar decodificar a resposta da integração Bimer.", e);
		}
	}

	/**
	 * Collects each error's message in order, logging any stack trace sent with it, and wraps all
	 * messages in one generic Bimer validation exception.
	 */
	private Exception validarErrosV1(String jsonErro) throws IOException {
		BimerErrosDTO bimerErros = StockaMapper.objectMapper().readValue(jsonErro, BimerErrosDTO.class);
		List<String> errosConvertidos = bimerErros.getErros().stream().map(bimerErro -> {
			if(StringUtils.notEmpty(bimerErro.getStackTrace())) {
				log.error("❌ Stacktrace integração bimer: {}", bimerErro.getStackTrace());
			}
			return bimerErro.getMensagem();
		}).collect(Collectors.toList());
		return new IntegracaoException(errosConvertidos, EValidacao.INTEGRACAO_BIMER_VALIDACAO_GENERICA);
	}

	/**
	 * Detection is by substring anywhere in the raw text, so a first-format body containing
	 * 'mensagem' is also read as this format; null is returned when none of the four words
	 * appears, or when the body carries no entries in its error map nor an expired refresh token,
	 * letting decode fall back.
	 */
	private Exception validarErroV2(String jsonErro) {
		try {
			boolean tipoErro2 = jsonErro.contains("title")
					|| jsonErro.contains("status")
					|| jsonErro.contains("mensagem")
					|| jsonErro.contains("errors");

			if(tipoErro2) {
				BimerErroV2DTO erroV2 = StockaMapper.objectMapper().readValue(jsonErro, BimerErroV2DTO.class);
				List<String> errosConvertidos = new ArrayList<>();
				EValidacao eValidacao = EValidacao.INTEGRACAO_BIMER_VALIDACAO_GENERICA;
				if(Objects.nonNull(erroV2) && Objects.nonNull(erroV2.getErro())) {
					// Only the exact text 'RefreshToken expirado' switches the category to
					// refresh-token-expired and puts that text first in the list.
					if(erroV2.getErro().equals("RefreshToken expirado")) {
						errosConvertidos.add(erroV2.getErro());
						eValidacao = EValidacao.INTEGRACAO_BIMER_REFRESH_TOKEN_EXPIRADO;
					}
				}
				if(Objects.nonNull(erroV2) && !erroV2.getErros().isEmpty()) {
					errosConvertidos.addAll(erroV2.getErros().values().stream().map(Object::toString).toList());
				} else if(errosConvertidos.isEmpty()) {
					return null;
				}
				return new IntegracaoException(errosConvertidos, eValidacao);
			}
		} catch (Exception ex) {
			// A parse failure is returned rather than thrown, so decode hands it back without
			// trying the first format.
			return new StockaRuntimeException("❌ Ocorreu uma falha inesperado ao decodificar o erro bimer versão 2", ex);
		}

		return null;
	}

}
