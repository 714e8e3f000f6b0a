/*
 * Maps users between the Usuario entity, the request and response DTOs and the Wshop user record.
 * Request conversion resolves the empresa through EmpresaService, while Wshop-derived responses
 * take the empresa selected in ConfigUtils and OrigemCadastro.STOCKA_LOCAL. The DTO login becomes
 * the entity nome and, towards Wshop, both nomeCompleto and login.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.requests.UsuarioRequestDTO;
import br.com.galrarex.api.model.dto.response.UsuarioResponseDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopUsuario;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.Usuario;
import br.com.galrarex.api.model.enums.OrigemCadastro;
import br.com.galrarex.api.model.service.EmpresaService;
import br.com.galrarex.api.util.ConfigUtils;
import br.com.galrarex.api.util.StringUtils;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class UsuarioParser {

    @Autowired
    @Lazy
    private EmpresaService empresaService;

    @Autowired
    private ConfigUtils configUtils;

    public Usuario fromDtoRequest(UsuarioRequestDTO dto) {
        // A null id stays null instead of reaching Long.valueOf.
        Long id = Objects.nonNull(dto.getId()) ? Long.valueOf(dto.getId()) : null;
        // The password passes through unchanged when StringUtils.notEmpty accepts it; otherwise
        // the entity gets null instead of an empty value.
        String senhaCriptografada = StringUtils.notEmpty(dto.getSenha()) ? dto.getSenha() : null;

        Empresa empresa = dto.getIdEmpresa() != null
                ? empresaService.buscarEntidadePorId(dto.getIdEmpresa())
                : null;

        return Usuario.builder()
                .id(id)
                .nome(dto.getLogin())
                .senha(senhaCriptografada)
                .empresa(empresa)
                .build();
    }


    public UsuarioResponseDTO toDtoResponse(Usuario usuario) {
        return new UsuarioResponseDTO(
                usuario.getId(),
                usuario.getNome(),
                usuario.getEmpresa()!= null ? usuario.getEmpresa().getId() : null,
                usuario.getOrigemCadastro()
        );
    }

    public Usuario fromWshop(WshopUsuario wshopUsuario){
        // Only login and senha are copied, so the built user has no id and no empresa.
        return Usuario.builder()
                .nome(wshopUsuario.getLogin())
                .senha(wshopUsuario.getSenha())
                .build();
    }

    public WshopUsuario toWshop(UsuarioRequestDTO usuarioRequestDTO) {
        // The login fills both nomeCompleto and login; no id is set on the Wshop record.
        return WshopUsuario.builder()
                .nomeCompleto(usuarioRequestDTO.getLogin())
                .login(usuarioRequestDTO.getLogin())
                .senha(usuarioRequestDTO.getSenha())
                .desativado(usuarioRequestDTO.getAtivo() != null ? !usuarioRequestDTO.getAtivo() : null)
                .build();
    }

    public UsuarioResponseDTO fromWshopToDto(WshopUsuario wshopUsuario) {
        return new UsuarioResponseDTO(
          wshopUsuario.getId(),
          wshopUsuario.getLogin(),
          configUtils.getIdEmpresaSelecionada(),
          OrigemCadastro.STOCKA_LOCAL
        );
    }

    public List<Usuario> fromListdto(List<UsuarioRequestDTO> dtos) {
        // Each list method maps one to one in input order, and here every request item triggers
        // its own empresa lookup.
        return dtos.stream().map(this::fromDtoRequest).collect(Collectors.toList());
    }

    public List<UsuarioResponseDTO> toListDtoResponse(List<Usuario> Usuarios) {
        return Usuarios.stream().map(this::toDtoResponse).collect(Collectors.toList());
    }

    public List<UsuarioResponseDTO> fromListWshopdto(List<WshopUsuario> dtos){
        return dtos.stream().map(this::fromWshopToDto).collect(Collectors.toList());
    }


}
