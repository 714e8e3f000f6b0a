/*
 * Carries a company's data as a JSON- and Java-serializable object: Lombok generates accessors,
 * equals, hashCode, toString, the builder and both constructors, and fields left null are omitted
 * from the JSON output.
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
public class EmpresaDTO implements Serializable {

    @Serial
    private static final long serialVersionUID = 3821047563019283741L;

    private OrigemCadastro origemCadastro;

    private UUID id;
    private String codigo;

    private String codigoExterno;

    private String razaoSocial;
    private String nomeFantasia;

    private String cnpj;

    private Boolean ativo;

    /**
     * Written and read as a day-first string with 24-hour time, whole seconds and no zone, so
     * clients must send exactly this pattern.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime dataRegistro;

    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "dd/MM/yyyy HH:mm:ss")
    private LocalDateTime dataAtualizacao;
}
