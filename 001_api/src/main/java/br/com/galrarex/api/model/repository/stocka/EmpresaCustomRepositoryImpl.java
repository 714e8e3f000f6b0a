/*
 * Builds JPA Criteria queries over Empresa from a paged filter: an optional text search and an
 * optional ativo flag. The search runs a row query and a separate COUNT query built from the same
 * predicate method, then wraps the page slice and the total in a PageImpl. No empresa-selection
 * filter is applied here, so every matching Empresa row is visible.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.dto.requests.filtros.EmpresaFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.util.StringUtils;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceContext;
import jakarta.persistence.TypedQuery;
import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Path;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Repository;

@Repository
public class EmpresaCustomRepositoryImpl implements EmpresaCustomRepository {

    /**
     * Container-managed EntityManager shared by the row and count queries.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Override
    public Page<Empresa> buscarPorFiltro(EmpresaFiltroComPaginacaoDTO filtro) {
        CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        CriteriaQuery<Empresa> query = builder.createQuery(Empresa.class);
        Root<Empresa> from = query.from(Empresa.class);

        List<Predicate> predicates = new ArrayList<>();
        adicionarPredicates(filtro, builder, predicates, from);

        Long totalItens = getTotalItens(filtro, builder);

        query.select(from).where(predicates.toArray(new Predicate[0]));
        adicionarOrdenacao(filtro.getPageable(), from, builder, query);

        TypedQuery<Empresa> typedQuery = entityManager.createQuery(query);
        // First result is page number times size, e.g. page 3 with size 10 gives offset 30; the
        // long offset is narrowed to int.
        typedQuery.setFirstResult((int) filtro.getPageable().getOffset());
        typedQuery.setMaxResults(filtro.getPageable().getPageSize());

        return new PageImpl<>(typedQuery.getResultList(), filtro.getPageable(), totalItens);
    }

    /**
     * Predicates added here are combined with AND by where().
     */
    private void adicionarPredicates(EmpresaFiltroComPaginacaoDTO filtro, CriteriaBuilder builder,
                                     List<Predicate> predicates, Root<Empresa> from) {
        // Lowercased substring search over razaoSocial, nomeFantasia and cnpj: "abc" becomes
        // "%abc%" and any one of the three may match; the cnpj is matched as stored.
        if (StringUtils.notEmpty(filtro.getBusca())) {
            String termoBusca = "%" + filtro.getBusca().toLowerCase() + "%";
            predicates.add(
                    builder.or(
                            builder.like(builder.lower(from.get("razaoSocial")), termoBusca),
                            builder.like(builder.lower(from.get("nomeFantasia")), termoBusca),
                            builder.like(builder.lower(from.get("cnpj")), termoBusca)
                    )
            );
        }

        // Only a non-null ativo filters; null returns active and inactive alike.
        if (Objects.nonNull(filtro.getAtivo())) {
            predicates.add(builder.equal(from.get("ativo"), filtro.getAtivo()));
        }
    }

    /**
     * Counts all rows matching the filter, ignoring sort and paging.
     */
    private Long getTotalItens(EmpresaFiltroComPaginacaoDTO filtro, CriteriaBuilder builder) {
        CriteriaQuery<Long> query = builder.createQuery(Long.class);
        Root<Empresa> from = query.from(Empresa.class);

        List<Predicate> predicates = new ArrayList<>();
        adicionarPredicates(filtro, builder, predicates, from);

        query.select(builder.count(from)).where(predicates.toArray(new Predicate[0]));
        return entityManager.createQuery(query).getSingleResult();
    }

    /**
     * Unlike the ControleValidade version, properties are not split on dots, so only direct
     * Empresa attributes can be sorted.
     */
    private void adicionarOrdenacao(Pageable pageable, Root<Empresa> from,
                                    CriteriaBuilder builder, CriteriaQuery<Empresa> query) {
        if (pageable.getSort().isSorted()) {
            List<Order> ordenacoes = new ArrayList<>();
            for (Sort.Order order : pageable.getSort()) {
                // Empresa usa razaoSocial como campo principal de exibicao
                String prop = order.getProperty();
                // A sort on "descricao" in any case, or on a blank property, is sorted by
                // razaoSocial; equalsIgnoreCase(null) is false, so the null check after it still
                // runs.
                if ("descricao".equalsIgnoreCase(prop) || prop == null || prop.isBlank()) {
                    prop = "razaoSocial";
                }
                Path<Object> campo = from.get(prop);
                ordenacoes.add(order.isAscending() ? builder.asc(campo) : builder.desc(campo));
            }
            query.orderBy(ordenacoes);
        }
    }
}
