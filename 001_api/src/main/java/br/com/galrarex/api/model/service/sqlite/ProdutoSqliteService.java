/*
 * Finds and stores products in SQLite, which keeps a simple product table and a full product table
 * keyed by the numeric barcode. A lookup tries the simple table first and only then falls back to
 * the full table, turning that row into a ProdutoSqlite. A save reuses the id of any product with
 * the same barcode or takes a new one. It then resolves or creates the brand by name and the unit
 * by sigla, writes the product and copies it into the full table, all in one transaction.
 */
package br.com.galrarex.api.model.service.sqlite;

import br.com.galrarex.api.exception.ProdutoException;
import br.com.galrarex.api.model.entity.sqlite.MarcaSqlite;
import br.com.galrarex.api.model.entity.sqlite.ProdutoCompletoSqlite;
import br.com.galrarex.api.model.entity.sqlite.ProdutoSqlite;
import br.com.galrarex.api.model.entity.sqlite.UnidadeSqlite;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.repository.sqlite.MarcaSqliteRepository;
import br.com.galrarex.api.model.repository.sqlite.ProdutoCompletoSqliteRepository;
import br.com.galrarex.api.model.repository.sqlite.ProdutoSqliteRepository;
import br.com.galrarex.api.model.repository.sqlite.UnidadeSqliteRepository;

import java.util.Objects;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProdutoSqliteService {

    @Autowired
    private ProdutoSqliteRepository produtoSqliteRepository;

    @Autowired
    private ProdutoCompletoSqliteRepository produtoCompletoSqliteRepository;

    @Autowired
    private MarcaSqliteRepository marcaRepository;

    @Autowired
    private UnidadeSqliteRepository unidadeRepository;

    // bUSCAR -------------------------------------------------------------------------

    public Optional<ProdutoSqlite> buscarPorCodigoDeBarras(String codigoBarras) {
        // A match in the simple table is returned as it is, so the full table is read only when
        // this is empty.
        Optional<ProdutoSqlite> produtoOPT = this.produtoSqliteRepository.findByCodigoBarras(codigoBarras);

        if (produtoOPT.isPresent())
            return produtoOPT;

        // The full table's id is the barcode as a number, so a barcode with any non-digit that is
        // missing from the simple table throws NumberFormatException here. The built product has
        // no id and an empty UnidadeSqlite.
        return this.produtoCompletoSqliteRepository.findById(Long.parseLong(codigoBarras))
            .map(pCompleto -> ProdutoSqlite.builder()
                .codigoBarras(String.valueOf(pCompleto.getCodigoBarras()))
                .nome(pCompleto.getDescricao())
                .nomeSemAcento(pCompleto.getDescricaoSemacento())
                .marca(new MarcaSqlite(pCompleto.getMarca()))
                .unidade(new UnidadeSqlite())
                .ncm(Objects.toString(pCompleto.getNcm(), null))
                .cest(Objects.toString(pCompleto.getCest(), null))
                .build()
            );
    }


    /**
     * Same lookup, but absence becomes a ProdutoException with RECURSO_NAO_ENCONTRADO instead of
     * an empty Optional.
     */
    public ProdutoSqlite buscarPorCodigoDeBarrasEx(String codigoBarras) {
        return this.buscarPorCodigoDeBarras(codigoBarras)
            .orElseThrow(() -> new ProdutoException(EValidacao.RECURSO_NAO_ENCONTRADO, "Produto"));
    }

    // Manter -------------------------------------------------------------------------

    @Transactional
    public void salvarOuAtualizar(ProdutoSqlite produtoSqlite) {
        produtoSqliteRepository.findByCodigoBarras(produtoSqlite.getCodigoBarras())
            .ifPresentOrElse(p -> {
                // Taking the existing id makes the later save update that row instead of inserting
                // a second product with the same barcode.
                produtoSqlite.setId(p.getId());
            }, () -> {
                // A new id is the highest stored id plus one, so ids 1, 2 and 5 give id 6.
                long novoID = this.produtoSqliteRepository.buscarMaiorId() + 1L;
                produtoSqlite.setId(novoID);
            });

        if (Objects.nonNull(produtoSqlite.getMarca())) {
            // Brands are matched by name regardless of case, so "Nestle" and "NESTLE" resolve to
            // the same stored brand and its id.
            marcaRepository.findByNomeIgnoreCase(produtoSqlite.getMarca().getNome())
                .ifPresentOrElse(marca -> {
                    produtoSqlite.getMarca().setId(marca.getId());
                }, () -> {
                    // Brands use the same highest-id-plus-one scheme.
                    int novoID = this.marcaRepository.buscarMaiorId() + 1;
                    produtoSqlite.getMarca().setId(novoID);

                    MarcaSqlite marca = this.marcaRepository.save(produtoSqlite.getMarca());
                    // The id of the saved entity is copied back so the product refers to the brand
                    // exactly as stored.
                    produtoSqlite.getMarca().setId(marca.getId());
                });
        }

        if (Objects.nonNull(produtoSqlite.getUnidade())) {
            // The unit is matched by sigla like the brand by name; a missing one is stored under
            // the same highest-id-plus-one scheme, since the program's own unit id means nothing here.
            UnidadeSqlite unidade = produtoSqlite.getUnidade();
            unidade.setId(unidadeRepository.findFirstBySiglaIgnoreCase(unidade.getSigla()).map(UnidadeSqlite::getId)
                    .orElseGet(() -> unidadeRepository.save(new UnidadeSqlite(unidadeRepository.buscarMaiorId() + 1,
                            unidade.getSigla(), unidade.getDescricao(), unidade.getPodeFracionar())).getId()));
        }

        // The brand and unit are resolved before this save so the product carries stored ids; the
        // full-table copy comes last and runs in the same transaction.
        this.produtoSqliteRepository.save(produtoSqlite);
        this.salvarProdutoCompleto(produtoSqlite);
    }

    // Manter Privado ---------------------------------------------------------------------

    // Produto Completo

    private void salvarProdutoCompleto(ProdutoSqlite produtoSqlite) {
        // Missing brand or unit becomes null in the full row rather than failing.
        String marca = Objects.nonNull(produtoSqlite.getMarca()) ? produtoSqlite.getMarca().getNome() : null;
        String unidade = Objects.nonNull(produtoSqlite.getUnidade()) ? produtoSqlite.getUnidade().getDescricao() : null;

        // NCM and CEST must be digits. Any other text throws NumberFormatException, which, as a
        // runtime exception inside the transactional caller, undoes the product and brand saves as
        // well.
        Long ncm = Objects.nonNull(produtoSqlite.getNcm()) ? Long.valueOf(Long.parseLong(produtoSqlite.getNcm())) : null;
        Long cest = Objects.nonNull(produtoSqlite.getCest()) ? Long.valueOf(Long.parseLong(produtoSqlite.getCest())) : null;

        // The key is the barcode parsed to Long, and the description stored is the product's
        // upper-case name.
        this.produtoCompletoSqliteRepository.save(ProdutoCompletoSqlite.builder()
            .codigoBarras(Long.valueOf(produtoSqlite.getCodigoBarras()))
            .descricao(produtoSqlite.getNomeMaiusculo())
            .descricaoSemacento(produtoSqlite.getNomeSemAcento())
            .marca(marca)
            .unidade(unidade)
            .ncm(ncm)
            .cest(cest)
            .build()
        );
    }
}
