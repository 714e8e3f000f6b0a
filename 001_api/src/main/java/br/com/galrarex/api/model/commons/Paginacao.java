/*
 * Holds a listing request's one-based page, page size, sort direction, sort field and search text,
 * and turns them into Spring Data Pageable objects. The Pageable constructor fills these fields
 * from a zero-based page index and the first sort order. getPageable converts them back, so a
 * round trip keeps the page, the size and that first order. isAscendente and parseDirecao read the
 * direction text the same way.
 */
package br.com.galrarex.api.model.commons;

import br.com.galrarex.api.util.ConfigUtils;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@NoArgsConstructor
@AllArgsConstructor
@Component
public class Paginacao {

    @Autowired
    private ConfigUtils configUtils;

    private int pagina = 1;
    private int tamanho = 10;

    private String ordem = "DESC";
    private String campoOrdenacao = "descricao";
    private String busca = "";

    /**
     * Needs a Pageable with at least one sort order: on an unsorted one findFirst() is empty and
     * get() throws NoSuchElementException.
     */
    public Paginacao(Pageable pageable) {
        this.pagina = pageable.getPageNumber() + 1;
        this.tamanho = pageable.getPageSize();
        this.ordem = pageable.getSort().stream().findFirst().get().getDirection().name();
        this.campoOrdenacao = pageable.getSort().stream().findFirst().get().getProperty();
    }

    public Pageable getPageable() {
        // Page 1 becomes index 0. PageRequest rejects a negative index or a size below one, so
        // pagina and tamanho must both be at least 1.
        return PageRequest.of(this.pagina - 1, this.tamanho, parseDirecao(this.ordem), resolverCampo(this.campoOrdenacao));
    }

    public Pageable getPageableSemOrdenacao() {
        return PageRequest.of(this.pagina - 1, this.tamanho);
    }

    public boolean isAscendente() {

        if (this.ordem == null) {
            return false;
        }

        switch (this.ordem.toUpperCase()) {
            case "ASC":
            case "1":
                return true;
            default:
                return false;
        }
    }

    /**
     * Subclasses may override this to map the requested field to a sortable property; here the
     * name passes through unchanged.
     */
    protected String resolverCampo(String campo) {
        return campo;
    }

    private Sort.Direction parseDirecao(String entrada) {
        if (entrada == null) {
            return Sort.Direction.DESC;
        }

        // The match ignores case: "asc" or "1" gives ASC, and anything else, "DESC" included,
        // gives DESC.
        return switch (entrada.toUpperCase()) {
            case "ASC", "1" -> Sort.Direction.ASC;
            default -> Sort.Direction.DESC;
        };
    }
}
