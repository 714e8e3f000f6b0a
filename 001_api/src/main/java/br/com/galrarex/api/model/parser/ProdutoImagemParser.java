/*
 * Converts product images between the ProdutoImagem entity, ProdutoImagemDTO and the Wshop and
 * Bimer image shapes. Entities hold raw bytes while DTOs carry the picture as a Base64 string, so
 * toDTO encodes and fromDTO decodes. The Wshop path encodes raw photo bytes, while the Bimer path
 * takes content that is already text. ImagemUtils derives a plain description and an extension
 * from a source description, and EmpresaService turns a company id back into an entity when a DTO
 * is read. The list methods map each element through the single-item method.
 */
package br.com.galrarex.api.model.parser;

import br.com.galrarex.api.model.dto.ProdutoImagemDTO;
import br.com.galrarex.api.model.dto.integracoes.bimer.BimerProdutoImagemDTO;
import br.com.galrarex.api.model.entity.integracoes.alterdata.wshop.WshopProdutoImagem;
import br.com.galrarex.api.model.entity.stocka.Empresa;
import br.com.galrarex.api.model.entity.stocka.ProdutoImagem;
import br.com.galrarex.api.model.service.EmpresaService;
import br.com.galrarex.api.util.ImagemUtils;

import java.util.Base64;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
public class ProdutoImagemParser {

    @Autowired
    private ImagemUtils imagemUtils;

    /**
     * Injected as a lazy proxy, so the real service bean is resolved only on its first call in
     * fromDTO.
     */
    @Autowired
    @Lazy
    private EmpresaService empresaService;

    public ProdutoImagemDTO toDTO(ProdutoImagem produtoImagem) {
        byte[] imagemByte = produtoImagem.getBytes();
        String imagemBase64 = null;
        // Null bytes stay null in the DTO instead of being encoded.
        if (Objects.nonNull(imagemByte)) {
            imagemBase64 = Base64.getEncoder().encodeToString(imagemByte);
        }
        // Ids become strings, and the company is reduced to its id, or null when the image has no
        // company.
        return ProdutoImagemDTO.builder()
                .id(String.valueOf(produtoImagem.getId()))
                .idProduto(String.valueOf(produtoImagem.getProduto().getId()))
                .descricao(produtoImagem.getDescricao())
                .tipo(produtoImagem.getTipo())
                .tamanho(produtoImagem.getTamanho())
                .imagem(imagemBase64)
                .idEmpresa(produtoImagem.getEmpresa() != null ? produtoImagem.getEmpresa().getId() : null)
                .build();

    }

    public ProdutoImagem fromDTO(ProdutoImagemDTO dto) {
        String imagemBase64 = dto.getImagem();
        byte[] imagemByte = null;
        if (Objects.nonNull(imagemBase64)) {
            // Base64.getDecoder() throws IllegalArgumentException on text that is not valid
            // Base64.
            imagemByte = Base64.getDecoder().decode(imagemBase64);
        }

        // The company is fetched through the service only when an id is present.
        Empresa empresa = dto.getIdEmpresa() != null ? empresaService.buscarEntidadePorId(dto.getIdEmpresa()) : null;

        // dto.getId() must parse as a Long, so a null or non-numeric id throws
        // NumberFormatException; the product link is not set by this method.
        return ProdutoImagem.builder()
                .id(Long.valueOf(dto.getId()))
                .descricao(dto.getDescricao())
                .tipo(dto.getTipo())
                .tamanho(dto.getTamanho())
                .bytes(imagemByte)
                .empresa(empresa)
                .build();
    }

    public ProdutoImagemDTO fromWshopToDto(WshopProdutoImagem wshopProdutoImagem) {
        byte[] imagemByte = wshopProdutoImagem.getFoto();
        String imagemBase64 = null;
        // Defaults for a Wshop record without a photo: size 0, empty type and description, null
        // image.
        long tamanho = 0;
        String extensao = "";
        String descricao = "";
        String idProdutoErp = "";
        if (Objects.nonNull(imagemByte)) {
            imagemBase64 = Base64.getEncoder().encodeToString(imagemByte);
            // Both the type and the plain description are derived from the same Wshop description
            // through ImagemUtils.
            extensao = imagemUtils.getExtensao(wshopProdutoImagem.getDescricao());
            // Size is the raw photo length in bytes, counted before encoding.
            tamanho = imagemByte.length;
            descricao = imagemUtils.getDescricaoSimples(wshopProdutoImagem.getDescricao());
        }
        // The product id is filled independently of the photo, so a record without a photo still
        // keeps its product link, and a missing product leaves it empty.
        if (Objects.nonNull(wshopProdutoImagem.getProduto())) {
            idProdutoErp = wshopProdutoImagem.getProduto().getIdDetalhe();
        }
        return ProdutoImagemDTO.builder()
                .id(wshopProdutoImagem.getId())
                .idProduto(idProdutoErp)
                .descricao(descricao)
                .tipo(extensao)
                .tamanho(tamanho)
                .imagem(imagemBase64)
                .build();
    }

    public ProdutoImagemDTO fromBimerToDto(br.com.galrarex.api.model.dto.integracoes.bimer.BimerProdutoImagemDTO bimerProdutoImagem){
        String imagemBase64 = null;
        long tamanho = 0;
        String extensao = "";
        String descricao = "";
        if (Objects.nonNull(bimerProdutoImagem.getImagem())) {
            // Bimer content is taken as already-encoded text and stored without re-encoding.
            imagemBase64 = bimerProdutoImagem.getImagem().getConteudo();
            extensao = imagemUtils.getExtensao(bimerProdutoImagem.getImagem().getDescricao());
            // Size counts the bytes of that text, not of the decoded image: Base64 uses 4
            // characters per 3 image bytes, so a 3000-byte picture reports 4000.
            tamanho = imagemBase64.getBytes().length;
            descricao = imagemUtils.getDescricaoSimples(bimerProdutoImagem.getImagem().getDescricao());
        }

        // The product id fills both id and idProduto, so each Bimer record yields one image DTO
        // whose id equals its product id.
        return ProdutoImagemDTO.builder()
                .id(bimerProdutoImagem.getIdProduto())
                .idProduto(bimerProdutoImagem.getIdProduto())
                .descricao(descricao)
                .tipo(extensao)
                .tamanho(tamanho)
                .imagem(imagemBase64)
                .build();
    }


    public List<ProdutoImagemDTO> toListDto(List<ProdutoImagem> imagens){
       return imagens.stream().map(this::toDTO).collect(Collectors.toList());
    }

    public List<ProdutoImagem> fromListDto(List<ProdutoImagemDTO> dtos){
        return dtos.stream().map(this::fromDTO).collect(Collectors.toList());
    }

    public List<ProdutoImagemDTO> fromWshopListToListDto(List<WshopProdutoImagem> wshopImagens){
        return wshopImagens.stream().map(this::fromWshopToDto).collect(Collectors.toList());
    }

    public List<ProdutoImagemDTO> fromBimerListToListDto(List<br.com.galrarex.api.model.dto.integracoes.bimer.BimerProdutoImagemDTO> wshopImagens){
        return wshopImagens.stream().map(this::fromBimerToDto).collect(Collectors.toList());
    }

}
