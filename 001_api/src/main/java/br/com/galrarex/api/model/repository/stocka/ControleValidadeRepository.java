package br.com.galrarex.api.model.repository.stocka;

import br.com.galrarex.api.model.dto.projection.DepartamentoContagemProjection;
import br.com.galrarex.api.model.entity.stocka.ControleValidade;

import java.math.BigDecimal;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Repositório para ControleValidade
 * Estende JpaRepository (operações CRUD) + ControleValidadeCustomRepository (filtros dinâmicos)
 */
public interface ControleValidadeRepository extends JpaRepository<ControleValidade, Long>, ControleValidadeCustomRepository {

    /**
     * Conta itens por status
     * @param status status dos itens a contar
     * @return Quantidade de itens nesse status
     */
    @Query("SELECT COUNT(cv) FROM ControleValidade cv WHERE cv.status = :status AND cv.empresa.id = :empresaId")
    Integer contarPorStatus(@Param("status") String status, @Param("empresaId") UUID empresaId);

    /**
     * Conta itens agrupados por departamento.
     * Usa interface Projection para mapear o resultado.
     * @return List<DepartamentoContagemProjection> com id, descricao e quantidade
     */
    @Query("""
        SELECT cv.departamento.id as id, cv.departamento.descricao as descricao, COUNT(cv) as quantidade
        FROM ControleValidade cv
        WHERE cv.departamento IS NOT NULL AND cv.empresa.id = :empresaId
        GROUP BY cv.departamento.id, cv.departamento.descricao
        """)
    List<DepartamentoContagemProjection> contarPorDepartamento(@Param("empresaId") UUID empresaId);

    /**
     * Calcula o valor em perda estimada sem carregar todas as entidades.
     */
    @Query("""
        SELECT SUM(cv.produto.precoVenda)
        FROM ControleValidade cv
        WHERE cv.status IN ('VENCIDO', 'DESCARTADO') AND cv.empresa.id = :empresaId
        """)
    BigDecimal calcularPerdaEstimada(@Param("empresaId") UUID empresaId);

    /** Verifica se já existe um registro de validade para o produto+lote na empresa informada */
    boolean existsByProdutoIdAndLoteAndEmpresaId(Long produtoId, String lote, UUID empresaId);

    /** Busca item pelo ID validando ownership de empresa */
    Optional<ControleValidade> findByIdAndEmpresaId(Long id, UUID empresaId);

    /** Verifica se item pertence à empresa (validação de ownership) */
    boolean existsByIdAndEmpresaId(Long id, UUID empresaId);

    /** Lista todos os controles de validade de uma empresa */
    List<ControleValidade> findAllByEmpresaId(UUID empresaId);
}
