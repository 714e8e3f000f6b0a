/*
 * Flattens a Spring Data Page into a serializable DTO for JSON responses and omits null fields.
 */
package br.com.galrarex.api.model.commons;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import org.springframework.data.domain.Page;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Pagina<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<T> listaElementos;

    private long totalDeElementos;

    private int totalDePaginas;

    private boolean paginaTemConteudo;

    private int tamanhoDaPagina;

    private int numeroDaPagina;

    private int elementosNestaPagina;

    private boolean ultimaPagina;

    private String tipoDosElementos;

    public Pagina(Page page) {
        listaElementos = page.getContent();
        totalDeElementos = page.getTotalElements();
        totalDePaginas = page.getTotalPages();
        paginaTemConteudo = page.hasContent();
        tamanhoDaPagina = page.getSize();
        // Spring pages are zero-based, so Spring's first page (0) is exposed here as 1.
        numeroDaPagina = page.getNumber() + 1;
        elementosNestaPagina = page.getNumberOfElements();
        ultimaPagina = page.isLast();
        try {
            // Takes the first element's simple class name. For an empty page, get(0) throws and
            // the field stays null, so NON_NULL leaves it out of the JSON.
            tipoDosElementos = limparDTO(page.getContent().get(0).getClass().getSimpleName());
        } catch (IndexOutOfBoundsException ex) {
            tipoDosElementos = null;
        }
    }

    private static String limparDTO(String nome) {
        if (nome.endsWith("DTO")) {
            // Replace removes every occurrence of "DTO", not only the suffix; for example,
            // "ProdutoDTO" becomes "Produto".
            nome = nome.replace("DTO", "");
        }
        return nome;
    }


}
