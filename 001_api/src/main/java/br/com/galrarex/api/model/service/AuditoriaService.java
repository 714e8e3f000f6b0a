/*
 * Reads the Hibernate Envers revision history of a fixed set of audited entities and returns one
 * page of it as AuditoriaRevisaoSaidaDTO objects. listarPaginado queries each entity class,
 * optionally narrowed to one module label, and applies the action-type and user-name filters. It
 * gathers lightweight rows from all classes in memory and sorts them by revision number. It then
 * slices out the requested page, and only the entity snapshots on that page are turned into maps
 * through the shared ObjectMapper. The class-level read-only transaction keeps the persistence
 * context open while those snapshots are initialised. Module labels come from
 * MAPA_ENTIDADE_MODULO, and resolverEntidades filters on the same labels.
 */
package br.com.galrarex.api.model.service;

import br.com.galrarex.api.config.auditoria.AuditoriaRevisao;
import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.response.AuditoriaRevisaoSaidaDTO;
import br.com.galrarex.api.model.entity.stocka.Concorrente;
import br.com.galrarex.api.model.entity.stocka.ConcorrenteProduto;
import br.com.galrarex.api.model.entity.stocka.Configuracao;
import br.com.galrarex.api.model.entity.stocka.Departamento;
import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.model.entity.stocka.ItemInventario;
import br.com.galrarex.api.model.entity.stocka.ListaPresente;
import br.com.galrarex.api.model.entity.stocka.ListaPresenteItem;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.entity.stocka.ProdutoCodigo;
import br.com.galrarex.api.model.entity.stocka.ProdutoImagem;
import br.com.galrarex.api.model.entity.stocka.Tarefa;
import br.com.galrarex.api.model.entity.stocka.UnidadeMedida;
import br.com.galrarex.api.model.entity.stocka.Usuario;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import jakarta.persistence.EntityManager;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.envers.AuditReader;
import org.hibernate.envers.AuditReaderFactory;
import org.hibernate.envers.RevisionType;
import org.hibernate.envers.query.AuditEntity;
import org.hibernate.envers.query.AuditQuery;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(readOnly = true)
public class AuditoriaService {

    /**
     * Configured once when the class loads and only used afterwards, so one instance serves every
     * request.
     */
    private static final ObjectMapper OBJECT_MAPPER = criarObjectMapper();

    /**
     * Cria um ObjectMapper dedicado: registra os módulos encontrados no classpath,
     * escreve datas como texto, omite nulls e tolera beans vazios e propriedades desconhecidas.
     */
    private static ObjectMapper criarObjectMapper() {
        ObjectMapper mapper = new ObjectMapper();
        mapper.findAndRegisterModules(); // Módulos encontrados no classpath
        mapper.configure(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS, false); // Datas como ISO-8601
        mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false); // Não falha em beans vazios (proxies lazy)
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL); // Omite nulls
        return mapper;
    }

    // Registro bruto de auditoria (antes da entidade ser inicializada pra JSON)
    private record RegistroAuditoriaBruto(
            int revisao,
            String nomeUsuario,
            String ipOrigem,
            LocalDateTime dataHora,
            String modulo,
            String tipoAcao,
            Object dadosObj
    ) {}

    /**
     * Human-readable module label for each entity. These labels also form the vocabulary accepted
     * by the modulo filter, compared ignoring case. An unmapped class falls back to its simple
     * class name.
     */
    private static final Map<Class<?>, String> MAPA_ENTIDADE_MODULO = new HashMap<>();

    static {
        MAPA_ENTIDADE_MODULO.put(Produto.class, "Produto");
        MAPA_ENTIDADE_MODULO.put(ProdutoCodigo.class, "Produto - Código");
        MAPA_ENTIDADE_MODULO.put(ProdutoImagem.class, "Produto - Imagem");
        MAPA_ENTIDADE_MODULO.put(Usuario.class, "Usuário");
        MAPA_ENTIDADE_MODULO.put(Inventario.class, "Inventário");
        MAPA_ENTIDADE_MODULO.put(ItemInventario.class, "Inventário - Item");
        MAPA_ENTIDADE_MODULO.put(Configuracao.class, "Configuração");
        MAPA_ENTIDADE_MODULO.put(Departamento.class, "Departamento");
        MAPA_ENTIDADE_MODULO.put(UnidadeMedida.class, "Unidade de Medida");
        MAPA_ENTIDADE_MODULO.put(Concorrente.class, "Concorrente");
        MAPA_ENTIDADE_MODULO.put(ConcorrenteProduto.class, "Concorrente - Produto");
        MAPA_ENTIDADE_MODULO.put(ListaPresente.class, "Lista de Presentes");
        MAPA_ENTIDADE_MODULO.put(ListaPresenteItem.class, "Lista de Presentes - Item");
        MAPA_ENTIDADE_MODULO.put(Tarefa.class, "Tarefa");
    }

    /**
     * The entity classes that are queried, in this order. One revision can touch several entities,
     * so revision numbers tie. List.sort is stable, so rows of the same revision keep this list's
     * order after the merge sort.
     */
    private static final List<Class<?>> ENTIDADES_AUDITADAS = List.of(
            Produto.class,
            ProdutoCodigo.class,
            ProdutoImagem.class,
            Usuario.class,
            Inventario.class,
            ItemInventario.class,
            Configuracao.class,
            Departamento.class,
            UnidadeMedida.class,
            Concorrente.class,
            ConcorrenteProduto.class,
            ListaPresente.class,
            ListaPresenteItem.class,
            Tarefa.class
    );

    @Autowired
    private EntityManager entityManager;

    public Pagina<AuditoriaRevisaoSaidaDTO> listarPaginado(
            String modulo,
            String tipoAcao,
            String nomeUsuario,
            int pagina,
            int tamanhoPagina
    ) {
        // The reader is created per call from the injected EntityManager, so its queries run in
        // this method's read-only transaction.
        AuditReader auditReader = AuditReaderFactory.get(entityManager);

        // Coleta todas as revisões de todas as entidades auditadas
        List<RegistroAuditoriaBruto> resultadosBrutos = new ArrayList<>();

        // Filtra por entidade se o módulo foi especificado
        List<Class<?>> entidadesParaConsultar = resolverEntidades(modulo);

        for (Class<?> entidade : entidadesParaConsultar) {
            // With selectEntitiesOnly false, each result is an Object[] of entity snapshot,
            // revision entity and revision type. With selectDeletedEntities true, deletions
            // are included too.
            AuditQuery query = auditReader.createQuery()
                    .forRevisionsOfEntity(entidade, false, true);

            // Filtro por tipo de ação
            if (tipoAcao != null && !tipoAcao.isBlank()) {
                // The label is turned into an index into RevisionType.values(): 0 for ADD, 1
                // for MOD, 2 for DEL. Any unrecognised label maps to 0, so it filters to
                // creations.
                int tipoNumerico = resolverTipoAcaoNumerico(tipoAcao);
                query.add(AuditEntity.revisionType().eq(RevisionType.values()[tipoNumerico]));
            }

            // Filtro por nome do usuário
            if (nomeUsuario != null && !nomeUsuario.isBlank()) {
                // The wildcards on both sides make this a substring match on the name stored
                // with the revision.
                query.add(AuditEntity.revisionProperty("nomeUsuario")
                        .like("%" + nomeUsuario + "%"));
            }

            // Ordena por número da revisão descendente (mais recentes primeiro)
            query.addOrder(AuditEntity.revisionNumber().desc());

            // Every matching revision of the entity is loaded here. Paging happens only after
            // all entities are merged.
            List<Object[]> registros = query.getResultList();
            for (Object[] registro : registros) {
                // Indexes follow the Envers triple: 0 is the entity state, 1 is the revision
                // entity, 2 is the revision type.
                AuditoriaRevisao revisao = (AuditoriaRevisao) registro[1];
                RevisionType tipoRev = (RevisionType) registro[2];
                Object dadosObj = registro[0];

                resultadosBrutos.add(new RegistroAuditoriaBruto(
                        revisao.getId(),
                        revisao.getNomeUsuario(),
                        revisao.getIpOrigem(),
                        AuditoriaRevisaoSaidaDTO.converterTimestamp(revisao.getTimestamp()),
                        resolverNomeModulo(entidade),
                        resolverTipoAcao(tipoRev),
                        dadosObj // armazena temporariamente
                ));
            }
        }

        // Ordena por revisão descendente
        resultadosBrutos.sort((a, b) -> Integer.compare(b.revisao(), a.revisao()));

        // Calcula paginação manualmente
        long totalElementos = resultadosBrutos.size();
        // Example: 45 rows with a page size of 20 gives ceil(2.25) = 3 pages.
        int totalPaginas = (int) Math.ceil((double) totalElementos / tamanhoPagina);
        // Pages are 1-based. Page 3 of size 20 starts at index 40, and fim is min(60, 45) = 45, so
        // it holds 5 rows.
        int inicio = (pagina - 1) * tamanhoPagina;
        int fim = Math.min(inicio + tamanhoPagina, resultadosBrutos.size());

        List<AuditoriaRevisaoSaidaDTO> paginaDTOs = new ArrayList<>();
        // A page past the end yields an empty list, while the totals still describe the whole
        // result.
        if (inicio < resultadosBrutos.size()) {
            List<RegistroAuditoriaBruto> sublista = resultadosBrutos.subList(inicio, fim);
            for (RegistroAuditoriaBruto r : sublista) {
                // Serialisation happens only for rows on this page, so snapshots of other rows
                // never have their lazy proxies initialised.
                Map<String, Object> dadosEntidade = extrairDadosEntidade(r.dadosObj());
                paginaDTOs.add(new AuditoriaRevisaoSaidaDTO(
                        r.revisao(),
                        r.nomeUsuario(),
                        r.ipOrigem(),
                        r.dataHora(),
                        r.modulo(),
                        r.tipoAcao(),
                        dadosEntidade
                ));
            }
        }

        // With no rows, totalPaginas is 0, so any page reports itself as the last one and has no
        // content.
        return Pagina.<AuditoriaRevisaoSaidaDTO>builder()
                .listaElementos(paginaDTOs)
                .totalDeElementos(totalElementos)
                .totalDePaginas(totalPaginas)
                .tamanhoDaPagina(tamanhoPagina)
                .numeroDaPagina(pagina)
                .elementosNestaPagina(paginaDTOs.size())
                .paginaTemConteudo(!paginaDTOs.isEmpty())
                .ultimaPagina(pagina >= totalPaginas)
                .build();
    }

    /**
     * A blank or null module means all entities. An unknown label matches no class, which gives an
     * empty page rather than an error.
     */
    private List<Class<?>> resolverEntidades(String modulo) {
        if (modulo == null || modulo.isBlank()) {
            return ENTIDADES_AUDITADAS;
        }
        return ENTIDADES_AUDITADAS.stream()
                .filter(e -> resolverNomeModulo(e).equalsIgnoreCase(modulo))
                .toList();
    }

    private String resolverNomeModulo(Class<?> entidade) {
        return MAPA_ENTIDADE_MODULO.getOrDefault(entidade, entidade.getSimpleName());
    }

    /**
     * These labels are the same strings resolverTipoAcaoNumerico accepts, so the filter and the
     * output share one vocabulary. A null type gives DESCONHECIDO.
     */
    private String resolverTipoAcao(RevisionType tipoRev) {
        if (tipoRev == null) return "DESCONHECIDO";
        return switch (tipoRev) {
            case ADD -> "CRIACAO";
            case MOD -> "ATUALIZACAO";
            case DEL -> "EXCLUSAO";
        };
    }

    private int resolverTipoAcaoNumerico(String tipoAcao) {
        return switch (tipoAcao.toUpperCase()) {
            case "CRIACAO" -> 0;
            case "ATUALIZACAO" -> 1;
            case "EXCLUSAO" -> 2;
            default -> 0;
        };
    }

    /**
     * The snapshot is turned into JSON and read back as a Map. Because of NON_NULL, null fields
     * are absent, and dates arrive as ISO-8601 text. Any failure produces a single _erro entry
     * instead of failing the whole page.
     */
    private Map<String, Object> extrairDadosEntidade(Object entidade) {
        if (entidade == null) return Map.of();
        try {
            // Inicializa o proxy lazy para que o Jackson consiga serializar a entidade
            Hibernate.initialize(entidade);
            String json = OBJECT_MAPPER.writeValueAsString(entidade);
            @SuppressWarnings("unchecked")
            Map<String, Object> mapa = OBJECT_MAPPER.readValue(json, Map.class);
            return mapa;
        } catch (Throwable e) {
            return Map.of("_erro", "Não foi possível serializar a entidade");
        }
    }
}
