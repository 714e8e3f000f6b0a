/*
 * Serializable value holding a service's name, process id and status as text, built through the
 * Lombok builder or either constructor.
 */
package br.com.galrarex.api.model.commons;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ServicoWindows implements Serializable {
    private static final long serialVersionUID = -5112788495097880728L;
    private String nomeServico;
    private String pid;
    private String status;
}
