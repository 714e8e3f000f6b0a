/*
 * Builds and runs a JPA Criteria search over Inventario from a filter DTO and returns one page of
 * results with a total count. The same predicate builder runs twice: once for the select query and
 * once for a separate count query. It must run twice because Criteria predicates belong to the
 * root they were made from. Sorting from the filter's Pageable is applied only to the select
 * query, and offset and page size are set on the typed query before it runs.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.dto.requests.filtros.InventarioFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.entity.stocka.Departamento;
import br.com.galrarex.api.model.entity.stocka.Departamento_;
import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.model.entity.stocka.Inventario_;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.StringUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Join;
import jakarta.persistence.criteria.JoinType;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Repository;

@Repository
public class InventarioCustomRepositoryImpl implements InventarioCustomRepository {

    /**
     * Container-injected EntityManager; every query in this class is created through it.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Supplies the currently selected company, which scopes every search.
     */
    @Autowired
    private ConfigUtils configUtils;

    @Override
    public Page<Inventario> buscarPorFiltro(InventarioFiltroComPaginacaoDTO filtro) {
        CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        CriteriaQuery<Inventario> query = builder.createQuery(Inventario.class);
        Root<Inventario> from = query.from(Inventario.class);

        List<Predicate> predicates = new ArrayList<>();
        // Predicates are built against this root; the count query builds its own set against its
        // own root.
        this.adicionarPredicates(filtro, builder, predicates, from);

        // The total is computed before paging, so it counts every matching row, not just the ones
        // on this page.
        Long totalItens = getTotalItens(filtro, builder);

        query.select(from).distinct(true).where(predicates.toArray(new Predicate[0]));
        // Adds sorting only after where(), and only to the select query, because ordering is
        // pointless for a count.
        adicionarOrdenacao(filtro.getPageable(), from, builder, query);

        TypedQuery<Inventario> typedQuery = entityManager.createQuery(query);

        // Offset comes from the Pageable: page 2 with size 20 gives first result 40 and at most 20
        // rows.
        typedQuery.setFirstResult((int) filtro.getPageable().getOffset());
        typedQuery.setMaxResults(filtro.getPageable().getPageSize());

        // PageImpl pairs this page's rows with the full total, so callers can derive the number of
        // pages.
        return new PageImpl<>(typedQuery.getResultList(), filtro.getPageable(), totalItens);
    }

    private void adicionarPredicates(
            final InventarioFiltroComPaginacaoDTO filtro,
            final CriteriaBuilder builder,
            final List<Predicate> predicates,
            final Root<Inventario> from
    ) {
        // The company filter comes first and is always present, so results never mix companies.
        UUID idEmpresa = this.configUtils.getIdEmpresaSelecionada();
        if (idEmpresa != null) {
            predicates.add(builder.equal(from.get("empresa").get("id"), idEmpresa));
        } else {
            // disjunction() with no terms is always false, so with no selected company the page is
            // empty and the total is 0.
            predicates.add(builder.disjunction());
        }

        if (StringUtils.notEmpty(filtro.getBusca())) {
            // Lower-cases both sides for a case-insensitive substring match: busca "Loja" becomes
            // "%loja%" and matches "Inventario loja centro".
            String termoBusca = "%" + filtro.getBusca().toLowerCase() + "%";
            predicates.add(builder.like(builder.lower(from.get(Inventario_.descricao)), termoBusca));
        }

        if (Objects.nonNull(filtro.getDepartamento())) {
            // The inner join keeps only inventories linked to a department whose id is in
            // getIdsDepartamento; the check itself is on getDepartamento.
            Join<Inventario, Departamento> joinDepartamentos = from.join(Inventario_.departamentos, JoinType.INNER);
            predicates.add(joinDepartamentos.get(Departamento_.id).in(filtro.getIdsDepartamento()));
        }

        if (Objects.nonNull(filtro.getUsuario())) {
            // Restricts to the creator ids listed in getIdsUsuarios.
            predicates.add(from.get(Inventario_.idUsuario).in(filtro.getIdsUsuarios()));
        }

        if (Objects.nonNull(filtro.getSituacao())) {
            predicates.add(from.get(Inventario_.situacao).in(filtro.getSituacoes()));
        }

        // A date range applies only when a start is given; an end alone is ignored.
        if (Objects.nonNull(filtro.getDataRegistroIni())) {
            LocalDateTime dataRegistroIni = filtro.getDataRegistroIni();
            LocalDateTime dataRegistroFim = filtro.getDataRegistroFim();
            if (Objects.nonNull(dataRegistroFim)) {
                // between is inclusive at both ends, matching SQL BETWEEN.
                predicates.add(builder.between(from.get(Inventario_.dataRegistro), dataRegistroIni, dataRegistroFim));
            } else {
                // With no end, rows registered at or after the start are kept.
                predicates.add(builder.greaterThanOrEqualTo(from.get(Inventario_.dataRegistro), dataRegistroIni));
            }
        }
    }

    /**
     * Runs a count(*) query over a fresh Inventario root using the same predicates, and returns
     * the total that PageImpl needs.
     */
    private Long getTotalItens(InventarioFiltroComPaginacaoDTO filtro, CriteriaBuilder builder) {
        CriteriaQuery<Long> query = builder.createQuery(Long.class);
        Root<Inventario> from = query.from(Inventario.class);

        List<Predicate> predicates = new ArrayList<>();
        this.adicionarPredicates(filtro, builder, predicates, from);

        query.select(builder.countDistinct(from)).where(predicates.toArray(new Predicate[0]));

        return entityManager.createQuery(query).getSingleResult();
    }

    private void adicionarOrdenacao(
            Pageable pageable,
            Root<Inventario> from,
            CriteriaBuilder builder,
            CriteriaQuery<Inventario> query
    ) {
        // An unsorted Pageable leaves the query without ORDER BY, so the row order is whatever the
        // database returns.
        if (pageable.getSort().isSorted()) {
            List<Order> ordenacoes = new ArrayList<>();
            for (Sort.Order order : pageable.getSort()) {
                // The sort property is resolved by name on Inventario; a name that is not an
                // attribute makes the Criteria call fail.
                Path<Object> campo = from.get(order.getProperty());
                ordenacoes.add(order.isAscending() ? builder.asc(campo) : builder.desc(campo));
            }
            query.orderBy(ordenacoes);
        }
    }
}
