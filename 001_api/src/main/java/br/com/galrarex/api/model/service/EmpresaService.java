/*
 * Lists, looks up and selects companies, and deletes local companies after reconciling every row
 * that points at them; create and update are always rejected (the ERP adapters store their copies
 * through sincronizarDoErp). Deletion refuses an approved or
 * selected company, finds each table with an id_empresa column and moves its rows to another
 * company with the same CNPJ digits. If no such company exists, deletion fails while any row
 * remains. The integration config and the company are then deleted. Selecting a company stores its
 * id through ConfigUtils and first switches off sync for the previously selected company.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.config.aspect.ValidarEmpresaHomologada;
import br.com.galrarex.api.exception.EmpresaException;
import br.com.galrarex.api.messaging.EventDispatcher;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.EmpresaDTO;
import br.com.galrarex.api.model.dto.EmpresaSelecionadaDTO;
import br.com.galrarex.api.model.dto.requests.EmpresaRequestDTO;
import br.com.galrarex.api.model.dto.requests.filtros.EmpresaFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.enums.ETipoConfiguracao;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.parser.EmpresaParser;
import br.com.galrarex.api.model.repository.stocka.EmpresaRepository;
import br.com.galrarex.api.model.service.interfaces.IEmpresaService;
import br.com.galrarex.api.util.ConfigUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class EmpresaService implements IEmpresaService {

    //GERAL
    @Autowired
    private EmpresaRepository repository;

    /**
     * Used for native SQL against tables that have no repository here: catalog queries, row
     * transfers and counts, and the configuration table.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Autowired
    private EmpresaParser parser;

    @Autowired
    @Lazy
    private ConfigUtils configUtils;

    @Autowired
    @Lazy
    private ConfiguracaoService configuracaoService;

    @Autowired
    @Lazy
    private ConfiguracaoIntegracaoService configuracaoIntegracaoService;

    @Autowired
    @Lazy
    private EventDispatcher eventDispatcher;

    //COMANDOS

    @Override
    @Transactional
    public void excluir(UUID idEmpresa) {
        // Throws RECURSO_NAO_ENCONTRADO when the id does not exist, before any check or change.
        Empresa empresa = buscarEntidadePorId(idEmpresa);
        // The company name is used in error messages, falling back to the id when the name is
        // null.
        String nome = empresa.getRazaoSocial() != null ? empresa.getRazaoSocial() : idEmpresa.toString();

        // Empresa em uso: homologada ou selecionada não pode ser excluída.
        if (Boolean.TRUE.equals(empresa.getHomologado()) || idEmpresa.equals(idEmpresaSelecionadaSemFalha())) {
            throw new EmpresaException(EValidacao.EMPRESA_EM_USO, nome);
        }

        List<String> tabelas = tabelasComEmpresa();
        // A null CNPJ becomes "", so a company without a CNPJ never gets a transfer target and can
        // only be deleted when it has no rows.
        String cnpj = apenasNumeros(empresa.getCnpj());
        // Matching ignores formatting, so "12.345.678/0001-90" matches "12345678000190"; with
        // several matches the first one in findAll order is used.
        Empresa destino = cnpj.isBlank() ? null : repository.findAll().stream()
                .filter(e -> !e.getId().equals(idEmpresa))
                .filter(e -> cnpj.equals(apenasNumeros(e.getCnpj())))
                .findFirst().orElse(null);

        if (destino != null) {
            // Mesmo CNPJ em outra empresa: transfere os registros para ela,
            // preservando os dados.
            log.info("Excluindo empresa local {} ({}): transferindo registros para a empresa de mesmo CNPJ {} ({}).",
                    idEmpresa, nome, destino.getId(), destino.getRazaoSocial());
            for (String tabela : tabelas) {
                try {
                    // The table name is concatenated into the SQL, so only names that passed the
                    // filter in tabelasComEmpresa reach it; the ids are bound as parameters.
                    entityManager.createNativeQuery("UPDATE public." + tabela + " SET id_empresa = :idDestino WHERE id_empresa = :idOrigem")
                            .setParameter("idDestino", destino.getId())
                            .setParameter("idOrigem", idEmpresa)
                            .executeUpdate();
                } catch (Exception e) {
                    log.error("Falha ao transferir registros da tabela {} da empresa {} para {}: {}", tabela, idEmpresa, destino.getId(), e.getMessage());
                    // The loop stops at the first failing table and reports that table's name.
                    throw new EmpresaException(EValidacao.FALHA_TRANSFERENCIA_EMPRESA, tabela);
                }
            }
        } else {
            // Sem empresa de mesmo CNPJ: só pode sair sem dados.
            List<String> comDados = new ArrayList<>();
            for (String tabela : tabelas) {
                // Counts rows per table and collects non-zero ones as "table: n", for example
                // "pedido: 3, estoque: 12", and the exception lists them all together.
                Number total = (Number) entityManager.createNativeQuery("SELECT COUNT(*) FROM public." + tabela + " WHERE id_empresa = :id")
                        .setParameter("id", idEmpresa)
                        .getSingleResult();
                if (total != null && total.longValue() > 0) {
                    comDados.add(tabela + ": " + total.longValue());
                }
            }
            if (!comDados.isEmpty()) {
                throw new EmpresaException(EValidacao.EMPRESA_COM_DADOS_SEM_DESTINO, nome, String.join(", ", comDados));
            }
        }

        // Remove a configuração de integração da empresa antes de excluí-la.
        entityManager.createNativeQuery("DELETE FROM public.configuracao_integracao WHERE id_empresa = :id")
                .setParameter("id", idEmpresa)
                .executeUpdate();
        repository.delete(empresa);
        // The flush sends the DELETE to the database here, so a constraint failure surfaces inside
        // this method rather than later at commit.
        repository.flush();
        log.info("Empresa local ID {} ({}) excluída com sucesso.", idEmpresa, nome);
    }

    /**
     * Descoberta em tempo de execução, não lista hardcoded: toda tabela do
     * schema público com coluna ID_EMPRESA entra na reconciliação. Tabelas de
     * trabalho (prefixo _) e o controle de integração ficam de fora.
     */
    private List<String> tabelasComEmpresa() {
        // Joining the tables view keeps only BASE TABLE entries, so views with an id_empresa
        // column are skipped; the ORDER BY makes transfers and counts run in table-name order.
        List<String> nomes = entityManager.createNativeQuery(
                "SELECT c.table_name FROM information_schema.columns c " +
                        "JOIN information_schema.tables t ON t.table_schema = c.table_schema AND t.table_name = c.table_name " +
                        "WHERE c.table_schema = 'public' AND c.column_name = 'id_empresa' AND t.table_type = 'BASE TABLE' " +
                        "ORDER BY c.table_name").getResultList();
        // A name with uppercase or other characters fails the regex and is left out of both the
        // transfer and the count.
        return nomes.stream()
                .filter(n -> !n.startsWith("_"))
                .filter(n -> !n.equals("configuracao_integracao"))
                // o nome entra no SQL nativo por concatenação: só nomes
                // seguros passam
                .filter(n -> n.matches("[a-z0-9_]+"))
                .toList();
    }

    /**
     * Lê a empresa selecionada direto da tabela de configuração; valor
     * ausente ou inválido resulta em null.
     */
    private UUID idEmpresaSelecionadaSemFalha() {
        // If several rows share the key, only the first returned value is used, trimmed before
        // parsing.
        List<?> valores = entityManager.createNativeQuery("SELECT valor FROM public.configuracao WHERE descricao = :chave")
                .setParameter("chave", ETipoConfiguracao.EMPRESA_SELECIONADA.getChave())
                .getResultList();
        if (valores.isEmpty() || valores.get(0) == null) {
            return null;
        }
        try {
            return UUID.fromString(valores.get(0).toString().trim());
        } catch (IllegalArgumentException e) {
            return null; // seleção corrompida: não há o que comparar
        }
    }

    /**
     * Keeps only ASCII digits and turns null into "", so callers can compare the results without
     * null checks.
     */
    private static String apenasNumeros(String valor) {
        return valor == null ? "" : valor.replaceAll("[^0-9]", "");
    }

    //CONSULTAS

    @Override
    @Transactional(readOnly = true)
    public Pagina<EmpresaDTO> buscarTodos(EmpresaFiltroComPaginacaoDTO filtro) {
        // Each entity on the page is converted to a DTO, and Pagina wraps the mapped page.
        Page<Empresa> page = repository.buscarPorFiltro(filtro);
        return new Pagina<EmpresaDTO>(page.map(parser::toDto));
    }

    @Override
    @Transactional(readOnly = true)
    public EmpresaDTO buscarPorId(UUID idEmpresa) {
        return parser.toDto(buscarEntidadePorId(idEmpresa));
    }

    //ADICIONAL

    public Empresa buscarEntidadePorId(UUID idEmpresa) {
        // A missing company raises EmpresaException instead of returning null or an Optional.
        Empresa empresa = repository.findById(idEmpresa)
                .orElse(null);

        if (empresa == null) {
            throw new EmpresaException(EValidacao.RECURSO_NAO_ENCONTRADO, "Empresa");
        }

        return empresa;
    }

    public Empresa buscarEntidadePorId(String idEmpresa) {
        // A malformed string makes UUID.fromString throw IllegalArgumentException before any
        // lookup.
        UUID id = UUID.fromString(idEmpresa);
        return buscarEntidadePorId(id);
    }

    public Optional<EmpresaDTO> buscarPorCodigo(String codigo) {
        // Códigos numéricos são completados com zeros à esquerda até 6 dígitos,
        // para a busca funcionar com ou sem os zeros.
        final String informado = codigo;
        if (codigo != null && codigo.matches("^[0-9]+$")) {
            // For example "42" becomes "000042"; codes of six or more digits and non-numeric codes
            // are searched exactly as given.
            while (codigo.length() < 6) {
                codigo = "0" + codigo;
            }
        }
        // A code stored without the zeros, as the ERP sync and the admin store it ("01"), is then
        // found as given.
        return repository.findByCodigo(codigo).or(() -> repository.findByCodigo(informado))
                .map(parser::toDto);
    }

    public Optional<EmpresaDTO> buscarPorCnpj(String cnpj) {
        if (cnpj != null) {
            // Dots, hyphens, slashes and whitespace are removed and any other character is kept,
            // so "12.345.678/0001-90" is searched as "12345678000190"; null is passed through as
            // is.
            cnpj = cnpj.replaceAll("[.\\-/\\s]", "");
        }
        return repository.findByCnpj(cnpj)
                .map(parser::toDto);
    }

    //DIRETO
    @Override
    @Transactional
    public EmpresaDTO gravar(EmpresaRequestDTO dto) {
        // Cadastro de empresa não é permitido aqui; é feito no Stocka Admin.
        throw new EmpresaException(EValidacao.OPERACAO_NAO_PERMITIDA, "Cadastro de empresas deve ser realizado pelo Stocka Admin");
    }

    @Override
    @Transactional
    public EmpresaDTO atualizar(UUID id, EmpresaRequestDTO dto) {
        // Atualização de dados cadastrais da empresa é gerenciada centralmente no Stocka Admin.
        throw new EmpresaException(EValidacao.OPERACAO_NAO_PERMITIDA, "Atualização de empresas deve ser realizada pelo Stocka Admin");
    }

    /**
     * Cópia local das empresas do ERP, feita pelos adaptadores WShop e Bimer (as rotas de cadastro
     * continuam recusadas acima). Sem id cria a empresa; com id atualiza os dados do ERP e mantém
     * homologação e datas. O CNPJ é gravado só com os dígitos, como buscarPorCnpj o procura.
     */
    @Transactional
    public void sincronizarDoErp(EmpresaRequestDTO dto) {
        Empresa empresa = dto.getId() != null ? buscarEntidadePorId(dto.getId()) : Empresa.builder().id(UUID.randomUUID()).build();
        empresa.setCodigo(dto.getCodigo());
        empresa.setCodigoExterno(dto.getCodigoExterno());
        empresa.setRazaoSocial(dto.getRazaoSocial());
        empresa.setNomeFantasia(dto.getNomeFantasia());
        empresa.setCnpj(dto.getCnpj() != null ? apenasNumeros(dto.getCnpj()) : null);
        empresa.setAtivo(dto.getAtivo());
        repository.save(empresa);
    }

    @Override
    @Transactional(readOnly = true)
    public EmpresaSelecionadaDTO buscarEmpresaSelecionada() {
        // Returns null both when nothing is selected and when the stored id no longer matches a
        // company.
        UUID idEmpresa = configUtils.getIdEmpresaSelecionada();
        if (idEmpresa == null) {
            return null;
        }
        return repository.findById(idEmpresa)
                .map(e -> EmpresaSelecionadaDTO.builder()
                        .id(e.getId())
                        .codigo(e.getCodigo())
                        .razaoSocial(e.getRazaoSocial())
                        .nomeFantasia(e.getNomeFantasia())
                        .cnpj(e.getCnpj())
                        .build())
                .orElse(null);
    }

    @Override
    @Transactional
    @ValidarEmpresaHomologada
    public EmpresaSelecionadaDTO selecionarEmpresa(UUID idEmpresa) {
        // A validação de empresa homologada é feita pela anotação
        // @ValidarEmpresaHomologada. Aqui a sincronização da empresa que está
        // saindo é desativada e a nova seleção é gravada.
        Empresa empresa = buscarEntidadePorId(idEmpresa);
        // The previous selection is read before it is overwritten, because its id is needed to
        // turn its sync off.
        UUID idEmpresaAnterior = configUtils.getIdEmpresaSelecionada();

        // Sync is switched off only when the selection moves to a different company; selecting the
        // same company again leaves it running.
        if (idEmpresaAnterior != null && !idEmpresaAnterior.equals(empresa.getId())) {
            configuracaoIntegracaoService.desativarSincronizacao(idEmpresaAnterior);
        }

        configUtils.atualizarEmpresaSelecionada(empresa.getId().toString());

        // selecionadaEm is the time of this call and is only returned to the caller, not stored.
        return EmpresaSelecionadaDTO.builder()
                .id(empresa.getId())
                .codigo(empresa.getCodigo())
                .razaoSocial(empresa.getRazaoSocial())
                .nomeFantasia(empresa.getNomeFantasia())
                .cnpj(empresa.getCnpj())
                .selecionadaEm(LocalDateTime.now())
                .build();
    }
}
