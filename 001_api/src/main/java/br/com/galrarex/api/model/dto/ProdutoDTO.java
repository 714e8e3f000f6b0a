/*
 * Carries product data as a serializable, Jackson-mapped transfer object whose accessors,
 * constructors and builder come from Lombok, with three hand-written getters that replace null
 * lists or stock with defaults. Because Jackson serializes through those getters, the NON_NULL
 * rule never drops codigos, departamentos or qtdEstoque from the output.
 */
package br.com.galrarex.api.model.dto;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ProdutoDTO implements Serializable {

    private static final long serialVersionUID = 157473567151733732L;

    private OrigemCadastro origemCadastro;

    private Object id;

    private UUID idRetaguarda;

    private String descricao;

    private String codigoPrincipal;

    private List<ProdutoCodigoDTO> codigos;

    private UnidadeMedidaDTO unidade;

    private DepartamentoDTO departamento;

    private List<DepartamentoDTO> departamentos;

    private BigDecimal precoVenda;

    private BigDecimal precoCusto;

    /**
     * Written and read only as a day/month/year string with a 24-hour time to the second; input in
     * any other layout fails to parse.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime dataRegistro;

    private String localizacao;

    private String ncm;

    private String cest;

    private String marca;

    private String grupo;

    private BigDecimal qtdEstoque;

    private UUID idEmpresa;

    private BigDecimal estoqueMinimo;

    private String status;

    public List<ProdutoCodigoDTO> getCodigos() {
        // Returns an immutable empty list without storing it, so adding to the result fails until
        // setCodigos assigns a real list.
        return Objects.isNull(codigos) ? Collections.emptyList() : codigos;
    }

    public List<DepartamentoDTO> getDepartamentos() {
        // Unlike getCodigos, this stores a new mutable list, so merely calling the getter changes
        // the object's state and callers can add to the result directly.
        if (Objects.isNull(departamentos)) {
            departamentos = new ArrayList<>();
        }

        return departamentos;
    }

    public BigDecimal getQtdEstoque() {
        // Missing stock reads as zero so callers can do arithmetic without a null check, while the
        // field itself stays null.
        return Objects.isNull(qtdEstoque) ? BigDecimal.ZERO : qtdEstoque;
    }
}
