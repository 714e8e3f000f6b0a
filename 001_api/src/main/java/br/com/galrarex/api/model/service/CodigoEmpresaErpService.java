/*
 * Changes the company's WShop code through the Núcleo Admin client on behalf of the Console. It
 * requires the stored installation access token, sends the trimmed code, passes the returned
 * integration codes to EmpresaCodigoIntegracaoService, and reports back the WShop code as recorded
 * remotely.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.exception.ValidacaoException;
import br.com.galrarex.api.model.client.NucleoAdminClient;
import br.com.galrarex.api.model.dto.integracao.CodigoEmpresaErpEntradaDTO;
import br.com.galrarex.api.model.dto.integracao.CodigoEmpresaErpSaidaDTO;
import br.com.galrarex.api.model.dto.integracao.CodigoIntegracaoEmpresaDTO;
import br.com.galrarex.api.model.dto.integracao.autenticacao.StatusInstalacaoSaidaDTO;
import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.repository.stocka.ConfiguracaoRepository;

import java.util.List;
import java.util.UUID;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Service;

/**
 * Permite ao Console alterar o codigo da empresa no ERP (WShop).
 * Delega ao Nucleo Admin, que atualiza a licenca e devolve os codigos de
 * integracao, gravados em seguida localmente.
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class CodigoEmpresaErpService {

    private final NucleoAdminClient nucleoAdminClient;
    private final ConfiguracaoRepository configuracaoRepository;
    private final EmpresaCodigoIntegracaoService empresaCodigoIntegracaoService;

    public CodigoEmpresaErpSaidaDTO alterarWshop(CodigoEmpresaErpEntradaDTO entrada) {
        // A missing or blank token stops the operation with ValidacaoException before any remote
        // call is made.
        String tokenAcesso = configuracaoRepository
                .findByDescricao(ETipoConfiguracao.TOKEN_ACESSO_INSTALACAO.getChave())
                .map(Configuracao::getValor)
                .filter(valor -> !valor.isBlank())
                .orElseThrow(() -> new ValidacaoException(
                        "Ative a instalação antes de informar o código da empresa no WShop."));

        // The trimmed code is used both in the request and as the fallback for the reply.
        String codigo = entrada.getCodigo().trim();

        StatusInstalacaoSaidaDTO status = nucleoAdminClient.alterarCodigoEmpresaErp(
                tokenAcesso,
                CodigoEmpresaErpEntradaDTO.builder().codigo(codigo).build());

        // Grava os codigos de integracao devolvidos, identificando a empresa pelo
        // idLicenca ou, na falta dele, pelo idEmpresa.
        List<CodigoIntegracaoEmpresaDTO> codigos =
                status != null ? status.getCodigosIntegracao() : null;
        // The licence id takes precedence over the company id. When the status is null, both the
        // id and the code list are null.
        UUID idEmpresa = status == null
                ? null : (status.getIdLicenca() != null ? status.getIdLicenca() : status.getIdEmpresa());
        // gravar is called on every successful response, even when it receives null values.
        empresaCodigoIntegracaoService.gravar(idEmpresa, codigos);

        // Example: with returned codes containing {tipo "wshop", codigo "123"}, the reply shows
        // "123". With a null list, or no WSHOP entry, it shows the trimmed input.
        String codigoGravado = codigos == null ? codigo : codigos.stream()
                .filter(c -> "WSHOP".equalsIgnoreCase(c.getTipo()))
                .map(CodigoIntegracaoEmpresaDTO::getCodigo)
                .findFirst()
                .orElse(codigo);

        log.info("Código da empresa no WShop alterado pelo Console: {}", codigoGravado);

        return CodigoEmpresaErpSaidaDTO.builder()
                .codigo(codigoGravado)
                .mensagem("Código da empresa no WShop atualizado na licença.")
                .build();
    }
}
