/*
 * Builds and runs a JPA Criteria search over Produto from a filter DTO and returns one page with
 * its total. Predicates are built twice, once for the select root and once for a separate count
 * root, by the same method, so both queries filter identically. Ordering comes from the filter's
 * Pageable and is added only to the select query. Offset and limit are then applied to the typed
 * query.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.dto.requests.filtros.ProdutoFiltroComPaginacaoDTO;
import br.com.galrarex.api.model.entity.stocka.Departamento_;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.entity.stocka.Produto_;
import br.com.galrarex.api.util.ConfigUtils;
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
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageImpl;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Repository;

@Repository
public class ProdutoCustomRepositoryImpl implements ProdutoCustomRepository {

    /**
     * Container-injected EntityManager that creates both the select and the count queries.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Provides the selected company used to scope every product search.
     */
    @Autowired
    private ConfigUtils configUtils;

    @Override
    public Page<Produto> buscarPorFiltro(ProdutoFiltroComPaginacaoDTO filtro) {
        CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        CriteriaQuery<Produto> query = builder.createQuery(Produto.class);
        Root<Produto> from = query.from(Produto.class);

        List<Predicate> predicates = new ArrayList<>();
        // These predicates belong to this root only; getTotalItens builds a matching set for its
        // own root.
        this.adicionarPredicates(filtro, builder, predicates, from);

        // Counted before paging, so the total reflects all matching products, not only this page.
        Long totalItens = getTotalItens(filtro, builder);

        query.select(from).where(predicates.toArray(new Predicate[0]));
        adicionarOrdenacao(filtro.getPageable(), from, builder, query);

        TypedQuery<Produto> typedQuery = entityManager.createQuery(query);

        // Page 0 of size 50 reads rows 0 to 49; page 3 starts at offset 150.
        typedQuery.setFirstResult((int) filtro.getPageable().getOffset());
        typedQuery.setMaxResults(filtro.getPageable().getPageSize());

        // The list holds at most getPageSize rows, while totalItens lets the page report the full
        // count.
        return new PageImpl<>(typedQuery.getResultList(), filtro.getPageable(), totalItens);
    }

    private void adicionarPredicates(
            final ProdutoFiltroComPaginacaoDTO filtro,
            final CriteriaBuilder builder,
            final List<Predicate> predicates,
            final Root<Produto> from
    ) {
        // The company predicate is always added first, so a search never crosses companies.
        UUID idEmpresa = this.configUtils.getIdEmpresaSelecionada();
        if (idEmpresa != null) {
            predicates.add(builder.equal(from.get("empresa").get("id"), idEmpresa));
        } else {
            // An empty disjunction is always false, so with no company selected the result is an
            // empty page with total 0.
            predicates.add(builder.disjunction());
        }

        if (StringUtils.notEmpty(filtro.getBusca())) {
            // The term is lower-cased and wrapped in %, so "abc" becomes "%abc%" and matches
            // anywhere, regardless of case.
            String termoBusca = "%" + filtro.getBusca().toLowerCase() + "%";
            // One OR predicate, so a product matches when either its main code or its description
            // contains the term.
            predicates.add(builder.or(
                builder.like(builder.lower(from.get(Produto_.codigoPrincipal)), termoBusca),
                builder.like(builder.lower(from.get(Produto_.descricao)), termoBusca)
            ));
        }

        if (Objects.nonNull(filtro.getDepartamento())) {
            // Follows the many-to-one departamento without an explicit join; the check is on
            // getDepartamento while the ids come from getIdsDepartamento.
            predicates.add(from.get(Produto_.departamento).get(Departamento_.id).in(filtro.getIdsDepartamento()));
        }
    }

    /**
     * Counts matching Produto rows with a count(*) query that shares the search predicates.
     */
    private Long getTotalItens(ProdutoFiltroComPaginacaoDTO filtro, CriteriaBuilder builder) {
        CriteriaQuery<Long> query = builder.createQuery(Long.class);
        Root<Produto> from = query.from(Produto.class);

        List<Predicate> predicates = new ArrayList<>();
        this.adicionarPredicates(filtro, builder, predicates, from);

        query.select(builder.count(from)).where(predicates.toArray(new Predicate[0]));

        return entityManager.createQuery(query).getSingleResult();
    }

    private void adicionarOrdenacao(
            Pageable pageable,
            Root<Produto> from,
            CriteriaBuilder builder,
            CriteriaQuery<Produto> query
    ) {
        // With no sort requested, no ORDER BY is added, so the row order across pages is left to
        // the database.
        if (pageable.getSort().isSorted()) {
            List<Order> ordenacoes = new ArrayList<>();
            for (Sort.Order order : pageable.getSort()) {
                // Resolves the sort property by name on Produto; an unknown name makes the
                // Criteria call fail.
                Path<Object> campo = from.get(order.getProperty());
                ordenacoes.add(order.isAscending() ? builder.asc(campo) : builder.desc(campo));
            }
            query.orderBy(ordenacoes);
        }
    }
}
