/*
 * Carries a narrower company view than the full company DTO, with no active flag, external code or
 * audit dates, plus the time of selection; null fields are omitted from JSON.
 */
package br.com.galrarex.api.model.dto;

import br.com.galrarex.api.model.enums.OrigemCadastro;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serial;
import java.io.Serializable;
import java.time.LocalDateTime;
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
public class EmpresaSelecionadaDTO implements Serializable {

    @Serial
    private static final long serialVersionUID = 9120384756201938475L;

    private OrigemCadastro origemCadastro;

    private UUID id;
    private String codigo;
    private String razaoSocial;
    private String nomeFantasia;

    private String cnpj;

    /**
     * Uses the same day-first pattern, so an ISO-formatted value fails to parse.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime selecionadaEm;
}
