/*
 * Turns ControleValidade DTOs into entities and back, computing expiry figures from today's date.
 * fromDto parses the due date, derives a status once and stores it. toDto recomputes the days left
 * on every call, so the stored status and diasParaVencer can disagree as days pass. Product,
 * department and user arrive already loaded; only the company is looked up here.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.ControleValidadeDTO;
import br.com.galrarex.api.model.entity.stocka.ControleValidade;
import br.com.galrarex.api.model.entity.stocka.Departamento;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Produto;
import br.com.galrarex.api.model.entity.stocka.Usuario;
import br.com.galrarex.api.model.enums.EStatusValidade;
import br.com.galrarex.api.model.service.EmpresaService;
import br.com.galrarex.api.util.DateUtils;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ControleValidadeParser {

    @Autowired
    @Lazy
    private EmpresaService empresaService;

    public ControleValidade fromDto(ControleValidadeDTO dto, Produto produto, Departamento departamento, Usuario usuario) {
        // The due date must match the DateUtils BR1 date pattern; a mismatched or null string
        // makes LocalDate.parse throw and no entity is built.
        LocalDate dataVencimento = LocalDate.parse(dto.getDataVencimento(), DateUtils.getDateFormatterBR1());
        Empresa empresa = dto.getIdEmpresa() != null ? empresaService.buscarEntidadePorId(dto.getIdEmpresa()) : null;
        return ControleValidade.builder()
                .id(dto.getId())
                .produto(produto)
                .departamento(departamento)
                .usuario(usuario)
                .dataVencimento(dataVencimento)
                .status(calcularStatus(dataVencimento, dto.getNotificarEm()))
                .notificarEm(dto.getNotificarEm())
                .lote(dto.getLote())
                .localizacao(dto.getLocalizacao())
                .observacoes(dto.getObservacoes())
                .empresa(empresa)
                .build();
    }

    /**
     * Produto and usuario must be set, since their ids and names are read without null checks;
     * departamento, timestamps and empresa may be null and map to null.
     */
    public ControleValidadeDTO toDto(ControleValidade entity) {
        Integer diasParaVencer = calcularDiasParaVencer(entity.getDataVencimento());
        return ControleValidadeDTO.builder()
                .id(entity.getId())
                .idProduto(entity.getProduto().getId())
                .idDepartamento(Objects.nonNull(entity.getDepartamento()) ? entity.getDepartamento().getId() : null)
                .descricaoProduto(entity.getProduto().getDescricao())
                .dataVencimento(DateUtils.toDateFormatterBR1(entity.getDataVencimento()))
                .status(entity.getStatus())
                .diasParaVencer(diasParaVencer)
                .notificarEm(entity.getNotificarEm())
                .lote(entity.getLote())
                .localizacao(entity.getLocalizacao())
                .observacoes(entity.getObservacoes())
                .idUsuario(entity.getUsuario().getId())
                .nomeUsuario(entity.getUsuario().getNome())
                .criadoEm(Objects.isNull(entity.getCriadoEm()) ? null : DateUtils.toDateTimeFormatterBR1(entity.getCriadoEm()))
                .atualizadoEm(Objects.isNull(entity.getAtualizadoEm()) ? null : DateUtils.toDateTimeFormatterBR1(entity.getAtualizadoEm()))
                .idEmpresa(entity.getEmpresa() != null ? entity.getEmpresa().getId() : null)
                .build();
    }

    /**
     * Counts whole days from today. If today is the 10th and the due date is the 15th,
     * diasRestantes is 5, so notificarEm 7 gives the near-expiry label while notificarEm 3 or null
     * gives VALIDO. A due date on the 9th gives -1 and VENCIDO. A due date of today counts as 0
     * days and is never expired.
     */
    private String calcularStatus(LocalDate dataVencimento, Integer notificarEm) {
        LocalDate hoje = LocalDate.now();
        long diasRestantes = ChronoUnit.DAYS.between(hoje, dataVencimento);

        if (diasRestantes < 0) {
            return EStatusValidade.VENCIDO.getDescricao();
        } else if (notificarEm != null && diasRestantes <= notificarEm) {
            return EStatusValidade.PROX_VENCIMENTO.getDescricao();
        }
        return EStatusValidade.VALIDO.getDescricao();
    }

    /**
     * Negative results are days since expiry; the long day count is cast to int.
     */
    private Integer calcularDiasParaVencer(LocalDate dataVencimento) {
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), dataVencimento);
    }
}
