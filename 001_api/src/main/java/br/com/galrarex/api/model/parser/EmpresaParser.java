/*
 * Converts Empresa between the entity and the EmpresaDTO and EmpresaRequestDTO shapes. Both
 * inbound methods copy the same seven fields and leave the registration and update timestamps
 * unset. toDto also returns those timestamps and pads the code.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.EmpresaDTO;
import br.com.galrarex.api.model.dto.requests.EmpresaRequestDTO;
import br.com.galrarex.api.model.entity.stocka.Empresa;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class EmpresaParser {

    /**
     * The entity is built only from DTO values; nothing here checks whether the id or cnpj already
     * exists.
     */
    public Empresa fromDto(EmpresaDTO dto) {
        return Empresa.builder()
                .id(dto.getId())
                .codigo(dto.getCodigo())
                .codigoExterno(dto.getCodigoExterno())
                .razaoSocial(dto.getRazaoSocial())
                .nomeFantasia(dto.getNomeFantasia())
                .cnpj(dto.getCnpj())
                .ativo(dto.getAtivo())
                .build();
    }

    public Empresa fromRequestDto(EmpresaRequestDTO dto) {
        return Empresa.builder()
                .id(dto.getId())
                .codigo(dto.getCodigo())
                .codigoExterno(dto.getCodigoExterno())
                .razaoSocial(dto.getRazaoSocial())
                .nomeFantasia(dto.getNomeFantasia())
                .cnpj(dto.getCnpj())
                .ativo(dto.getAtivo())
                .build();
    }

    public EmpresaDTO toDto(Empresa empresa) {
        return EmpresaDTO.builder()
                .id(empresa.getId())
                .codigo(empresa.getCodigo() != null ? StringUtils.leftPad(empresa.getCodigo(), 6, '0') : null)
                .codigoExterno(empresa.getCodigoExterno())
                .razaoSocial(empresa.getRazaoSocial())
                .nomeFantasia(empresa.getNomeFantasia())
                .cnpj(empresa.getCnpj())
                .ativo(empresa.getAtivo())
                .dataRegistro(empresa.getDataRegistro())
                .dataAtualizacao(empresa.getDataAtualizacao())
                .build();
    }
}
