/*
 * Carries a storage address request: a required code plus free-text corridor, module and shelf,
 * with Lombok accessors and a builder.
 */
package br.com.galrarex.api.model.dto.requests;

import jakarta.validation.constraints.NotBlank;

import java.util.UUID;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Data @NoArgsConstructor @AllArgsConstructor
@Builder
public class EnderecoRequestDTO {
    @Getter @Setter
    private UUID idRetaguarda;

    @NotBlank(message = "O código do endereço é obrigatório")
    @Getter @Setter
    private String codigo;

    @Getter @Setter
    private String corredor;

    @Getter @Setter
    private String modulo;

    @Getter @Setter
    private String prateleira;

    @Getter @Setter
    private Boolean ativo;
}
