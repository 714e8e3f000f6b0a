/*
 * Builds JPA Criteria queries over ControleValidade from a filter DTO, always limited to the
 * empresa currently selected in ConfigUtils. One private method turns the filter into predicates.
 * The paged search calls it twice: once for the row query and once for a separate COUNT query,
 * because each query needs predicates bound to its own root. Sorting takes dotted property paths
 * from the Pageable, and the page is assembled from the offset, the page size and the separate
 * count.
 */
package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.dto.requests.filtros.ControleValidadeFiltroDTO;
import br.com.galrarex.api.model.entity.stocka.ControleValidade;
import br.com.galrarex.api.model.entity.stocka.ControleValidade_;
import br.com.galrarex.api.model.entity.stocka.Departamento_;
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
public class ControleValidadeCustomRepositoryImpl implements ControleValidadeCustomRepository {

    /**
     * Container-managed EntityManager used for both the row and count queries.
     */
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * Supplies the selected empresa id on every predicate build, so results follow whatever that
     * holds when the call runs.
     */
    @Autowired
    private ConfigUtils configUtils;

    /**
     * Runs the filtered rows query and a COUNT query with the same predicates and returns them as
     * a Page.
     */
    @Override
    public Page<ControleValidade> buscarPorFiltro(ControleValidadeFiltroDTO filtro) {
        CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        CriteriaQuery<ControleValidade> query = builder.createQuery(ControleValidade.class);
        Root<ControleValidade> from = query.from(ControleValidade.class);

        List<Predicate> predicates = new ArrayList<>();
        // These predicates are bound to this query's root and cannot be reused by the count query,
        // which builds its own.
        adicionarPredicates(filtro, builder, predicates, from);

        // The count ignores sort and paging, so totalItens is the number of all matches, not the
        // size of this page.
        Long totalItens = getTotalItens(filtro, builder);

        query.select(from).where(predicates.toArray(new Predicate[0]));
        adicionarOrdenacao(filtro.getPageable(), from, builder, query);

        Pageable pageable = filtro.getPageable();
        TypedQuery<ControleValidade> typedQuery = entityManager.createQuery(query);
        // Offset comes from page number times size, e.g. page 2 with size 20 gives first result 40
        // and at most 20 rows; the long offset is narrowed to int here.
        typedQuery.setFirstResult((int) pageable.getOffset());
        typedQuery.setMaxResults(pageable.getPageSize());

        return new PageImpl<>(typedQuery.getResultList(), pageable, totalItens);
    }

    /**
     * Same predicates as the paged search, but with no orderBy, so the row order is left to the
     * database and the pageable is not read.
     */
    @Override
    public List<ControleValidade> buscarTodosPorFiltro(ControleValidadeFiltroDTO filtro) {
        CriteriaBuilder builder = entityManager.getCriteriaBuilder();
        CriteriaQuery<ControleValidade> query = builder.createQuery(ControleValidade.class);
        Root<ControleValidade> from = query.from(ControleValidade.class);

        List<Predicate> predicates = new ArrayList<>();
        adicionarPredicates(filtro, builder, predicates, from);

        query.select(from).where(predicates.toArray(new Predicate[0]));
        return entityManager.createQuery(query).getResultList();
    }

    /**
     * Adds to the caller's list; every predicate built here is combined with AND by where().
     */
    private void adicionarPredicates(ControleValidadeFiltroDTO filtro, CriteriaBuilder builder,
                                     List<Predicate> predicates, Root<ControleValidade> from) {
        // Filtro obrigatorio: empresa selecionada
        UUID idEmpresa = configUtils.getIdEmpresaSelecionada();
        // The empresa predicate is always added first, so no query built here can span empresas.
        if (idEmpresa != null) {
            predicates.add(builder.equal(from.get("empresa").get("id"), idEmpresa));
        } else {
            // Nenhuma empresa selecionada: nao retornar registros
            predicates.add(builder.disjunction());
        }

        // Case-insensitive substring search: "Leite" becomes "%leite%" and matches either the
        // product descricao or codigoPrincipal after lower().
        if (StringUtils.notEmpty(filtro.getBusca())) {
            String termoBusca = "%" + filtro.getBusca().toLowerCase() + "%";
            predicates.add(
                    builder.or(
                            builder.like(builder.lower(from.get(ControleValidade_.produto).get(Produto_.descricao)), termoBusca),
                            builder.like(builder.lower(from.get(ControleValidade_.produto).get(Produto_.codigoPrincipal)), termoBusca)
                    )
            );
        }

        // Status is compared exactly; an empty or null status adds no condition.
        if (StringUtils.notEmpty(filtro.getStatus())) {
            predicates.add(builder.equal(from.get(ControleValidade_.status), filtro.getStatus()));
        }

        // Each optional id narrows by equality only when it is non-null.
        if (Objects.nonNull(filtro.getIdProduto())) {
            predicates.add(builder.equal(from.get(ControleValidade_.produto).get(Produto_.id), filtro.getIdProduto()));
        }

        if (Objects.nonNull(filtro.getIdDepartamento())) {
            predicates.add(builder.equal(from.get(ControleValidade_.departamento).get(Departamento_.id), filtro.getIdDepartamento()));
        }
    }

    /**
     * Rebuilds the predicates on a new Long query and selects count(root), so the total matches
     * the row query's filter.
     */
    private Long getTotalItens(ControleValidadeFiltroDTO filtro, CriteriaBuilder builder) {
        CriteriaQuery<Long> query = builder.createQuery(Long.class);
        Root<ControleValidade> from = query.from(ControleValidade.class);

        List<Predicate> predicates = new ArrayList<>();
        adicionarPredicates(filtro, builder, predicates, from);

        query.select(builder.count(from)).where(predicates.toArray(new Predicate[0]));
        return entityManager.createQuery(query).getSingleResult();
    }

    /**
     * Leaves the query unsorted when the Pageable has no sort, as the database default order then
     * applies.
     */
    private void adicionarOrdenacao(Pageable pageable, Root<ControleValidade> from,
                                    CriteriaBuilder builder, CriteriaQuery<ControleValidade> query) {
        if (pageable.getSort().isSorted()) {
            List<Order> ordenacoes = new ArrayList<>();
            for (Sort.Order order : pageable.getSort()) {
                // Dotted properties walk associations: "produto.descricao" splits into ["produto",
                // "descricao"] and becomes from.get("produto").get("descricao").
                String[] partes = order.getProperty().split("\\.");
                Path<?> campo = from.get(partes[0]);
                for (int i = 1; i < partes.length; i++) {
                    campo = campo.get(partes[i]);
                }
                // Sort orders keep the Pageable's sequence, so the first property is the primary
                // key of the sort.
                ordenacoes.add(order.isAscending() ? builder.asc(campo) : builder.desc(campo));
            }
            query.orderBy(ordenacoes);
        }
    }
}
