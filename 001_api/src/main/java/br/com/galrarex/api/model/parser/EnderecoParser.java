/*
 * Maps storage addresses (Endereco) to response DTOs, from request DTOs, and to the integration
 * DTO. All methods are static and return null for null input, so they can be called without the
 * Spring bean.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.integracao.EnderecoIntegracaoDTO;
import br.com.galrarex.api.model.dto.requests.EnderecoRequestDTO;
import br.com.galrarex.api.model.dto.response.EnderecoResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Endereco;
import br.com.galrarex.api.model.enums.OrigemCadastro;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

@Component
public class EnderecoParser {

    public static EnderecoResponseDTO toDTO(Endereco entity) {
        if (entity == null) return null;

        return EnderecoResponseDTO.builder()
                .id(entity.getId())
                .idRetaguarda(entity.getIdRetaguarda())
                .idEmpresa(entity.getEmpresa() != null ? entity.getEmpresa().getId() : null)
                .codigo(entity.getCodigo())
                .corredor(entity.getCorredor())
                .modulo(entity.getModulo())
                .prateleira(entity.getPrateleira())
                .ativo(entity.getAtivo())
                .qrCodeData(entity.getQrCodeData())
                .origemCadastro(entity.getOrigemCadastro())
                .build();
    }

    public static List<EnderecoResponseDTO> toDTOList(List<Endereco> list) {
        // Null and empty input both give an empty list, and in that case it is the immutable
        // Collections.emptyList.
        if (list == null || list.isEmpty()) return Collections.emptyList();
        return list.stream().map(EnderecoParser::toDTO).collect(Collectors.toList());
    }

    public static Endereco fromRequest(EnderecoRequestDTO dto, Empresa empresa) {
        if (dto == null) return null;

        // No local id is set, so the entity is new. idRetaguarda falls back to a random UUID,
        // ativo defaults to true, and the origin is always STOCKA_LOCAL.
        return Endereco.builder()
                .idRetaguarda(dto.getIdRetaguarda() != null ? dto.getIdRetaguarda() : UUID.randomUUID())
                .empresa(empresa)
                .codigo(dto.getCodigo())
                .corredor(dto.getCorredor())
                .modulo(dto.getModulo())
                .prateleira(dto.getPrateleira())
                .ativo(dto.getAtivo() != null ? dto.getAtivo() : true)
                .qrCodeData("ENDERECO:" + dto.getCodigo())
                .origemCadastro(OrigemCadastro.STOCKA_LOCAL)
                .build();
    }

    /**
     * Here the retaguarda id becomes id and the local id becomes idLocal. A missing origin is sent
     * as the STOCKA_LOCAL name and a null status as "ATIVO".
     */
    public static EnderecoIntegracaoDTO toIntegracaoDTO(Endereco entity, String status) {
        if (entity == null) return null;
        return EnderecoIntegracaoDTO.builder()
                .id(entity.getIdRetaguarda())
                .idLocal(entity.getId())
                .idEmpresa(entity.getEmpresa() != null ? entity.getEmpresa().getId() : null)
                .codigo(entity.getCodigo())
                .corredor(entity.getCorredor())
                .modulo(entity.getModulo())
                .prateleira(entity.getPrateleira())
                .ativo(entity.getAtivo())
                .qrCodeData(entity.getQrCodeData())
                .origemCadastro(entity.getOrigemCadastro() != null ? entity.getOrigemCadastro().name() : OrigemCadastro.STOCKA_LOCAL.name())
                .status(status != null ? status : "ATIVO")
                .build();
    }
}
