/*
 * Converts units of measure between the entity, its DTO, the local SQLite row and the Wshop and
 * Bimer integration DTOs. Conversions into the entity resolve the empresa through EmpresaService:
 * fromDTO uses the DTO's idEmpresa, and fromSqlite uses the empresa currently selected in
 * ConfigUtils. Integration DTOs are stamped with the selected empresa id and
 * OrigemCadastro.STOCKA_LOCAL, while the SQLite row never carries an empresa. The DTO holds the id
 * as a String, so conversions stringify or parse it on the way.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.UnidadeMedidaDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerUnidadeMedidaDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopUnidade;
import br.com.galrarex.api.model.entity.sqlite.UnidadeSqlite;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.UnidadeMedida;
import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.model.service.EmpresaService;
import br.com.galrarex.api.util.ConfigUtils;

import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class UnidadeMedidaParser {

    /**
     * Injected as a lazy proxy, so EmpresaService is resolved at its first call.
     */
    @Autowired
    @Lazy
    private EmpresaService empresaService;

    @Autowired
    private ConfigUtils configUtils;

    /**
     * Converte Entidade → DTO
     */
    public UnidadeMedidaDTO toDTO(UnidadeMedida unidade) {
        return new UnidadeMedidaDTO(
                String.valueOf(unidade.getId()),
                unidade.getDescricao(),
                unidade.getSigla(),
                unidade.getEmpresa() != null ? unidade.getEmpresa().getId() : null,
                unidade.getOrigemCadastro()
        );
    }

    /**
     * Converte DTO → Entidade
     */
    public UnidadeMedida fromDTO(UnidadeMedidaDTO dto) {
        Empresa empresa = dto.getIdEmpresa() != null
                ? empresaService.buscarEntidadePorId(dto.getIdEmpresa())
                : null;

        return new UnidadeMedida(
                Long.valueOf(dto.getId()),
                dto.getDescricao(),
                dto.getSigla(),
                empresa,
                dto.getOrigemCadastro()
        );
    }

    /**
     * Converte Sqlite → Entidade
     */
    public UnidadeMedida fromSqlite(UnidadeSqlite unidadeSqlite) {
        // Entities read from SQLite take the empresa selected in ConfigUtils rather than anything
        // stored in the row, and are always tagged STOCKA_LOCAL.
        Empresa empresa = resolverEmpresaSelecionada();
        return new UnidadeMedida(
                unidadeSqlite.getId().longValue(),
                unidadeSqlite.getDescricao(),
                unidadeSqlite.getSigla(),
                empresa,
                OrigemCadastro.STOCKA_LOCAL
        );
    }

    /**
     * Converte Entidade → Sqlite
     */
    public UnidadeSqlite toSqlite(UnidadeMedida unidadeMedida) {
        return new UnidadeSqlite(
                unidadeMedida.getId().intValue(),
                unidadeMedida.getSigla(),
                unidadeMedida.getDescricao(),
                null
        );
    }

    /**
     * Converte DTO → Sqlite
     */
    public UnidadeSqlite toSqlite(UnidadeMedidaDTO dto) {
        return new UnidadeSqlite(
                Integer.parseInt(dto.getId()),
                dto.getSigla(),
                dto.getDescricao(),
                null
        );
    }

    /**
     * Converte Wshop → DTO
     */
    public UnidadeMedidaDTO fromWshopDto(WshopUnidade dto) {
        return new UnidadeMedidaDTO(
                dto.getId(),
                dto.getDescricao(),
                dto.getSigla(),
                configUtils.getIdEmpresaSelecionada(),
                OrigemCadastro.STOCKA_LOCAL
        );
    }

    /**
     * Converte Bimer → DTO
     */
    public UnidadeMedidaDTO fromBimerDto(BimerUnidadeMedidaDTO dto) {
        return new UnidadeMedidaDTO(
                dto.getId(),
                dto.getDescricao(),
                dto.getSigla(),
                configUtils.getIdEmpresaSelecionada(),
                OrigemCadastro.STOCKA_LOCAL
        );
    }

    // ===== Conversões de listas =====

    public List<UnidadeMedidaDTO> toListDto(List<UnidadeMedida> unidades) {
        // The list conversions map one to one and keep input order; a null list throws
        // NullPointerException at stream().
        return unidades.stream().map(this::toDTO).collect(Collectors.toList());
    }

    public List<UnidadeMedida> fromListDto(List<UnidadeMedidaDTO> dtos) {
        return dtos.stream().map(this::fromDTO).collect(Collectors.toList());
    }

    public List<UnidadeMedidaDTO> fromListWshopDto(List<WshopUnidade> dtos) {
        return dtos.stream().map(this::fromWshopDto).collect(Collectors.toList());
    }

    public List<UnidadeMedidaDTO> fromListBimerDto(List<BimerUnidadeMedidaDTO> dtos) {
        return dtos.stream().map(this::fromBimerDto).collect(Collectors.toList());
    }

    /**
     * Resolve a empresa selecionada de forma segura, evitando NPE.
     */
    private Empresa resolverEmpresaSelecionada() {
        // Returns null when no empresa is selected, skipping the service call that would otherwise
        // receive a null id.
        UUID idEmpresa = configUtils.getIdEmpresaSelecionada();
        if (idEmpresa == null) {
            return null;
        }
        return empresaService.buscarEntidadePorId(idEmpresa);
    }
}
