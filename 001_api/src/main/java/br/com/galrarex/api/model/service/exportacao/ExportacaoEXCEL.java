/*
 * Builds an .xlsx spreadsheet of an inventory with Apache POI, on one sheet named after the
 * inventory's registration date. Row 0 holds the template's custom column names, and each item
 * gets its own row from row 1 on, with product data looked up by id. Header and body share fixed
 * column indices 0 to 7, so a hidden optional column leaves its index empty instead of shifting
 * later columns left. The workbook is written to memory and returned as bytes with the spreadsheet
 * content type, and an IOException is rethrown as an InventarioException.
 */
package br.com.galrarex.api.model.service.exportacao;

import br.com.galrarex.api.exception.InventarioException;
import br.com.galrarex.api.model.constants.Constantes;
import br.com.galrarex.api.model.dto.ProdutoDTO;
import br.com.galrarex.api.model.dto.requests.exportacao.ExportacaoInventarioDTO;
import br.com.galrarex.api.model.dto.response.ExportacaoResponseDTO;
import br.com.galrarex.api.model.entity.stocka.Inventario;
import br.com.galrarex.api.model.entity.stocka.ItemInventario;
import br.com.galrarex.api.model.enums.EValidacao;
import br.com.galrarex.api.model.factory.ProdutoServiceFactory;
import br.com.galrarex.api.model.service.interfaces.IExportacao;
import br.com.galrarex.api.model.service.interfaces.IProdutoService;
import br.com.galrarex.api.util.DateUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * classe responsável pela exportação do modelo excel
 */
@Service
public class ExportacaoEXCEL implements IExportacao {

    /**
     * Supplies the product service, which is asked once per body build.
     */
    @Autowired
    private ProdutoServiceFactory factory;

    @Override
    public ExportacaoResponseDTO exportar(Inventario inventario, String delimitador, ExportacaoInventarioDTO templateDocumento) {
        try {
            //CRIA A ABA DA PLANILHA
            XSSFWorkbook workbook = new XSSFWorkbook();
            Sheet sheet = workbook.createSheet(inventario.getDataRegistro().format(DateUtils.getDateTimeFormatterFile()));

            //MONTAR O CABECALHO
            montarCabecalho(sheet, templateDocumento);
            //MONTAR O CORPO
            montarCorpo(sheet, inventario, templateDocumento);

            //constroi o excel
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The workbook has to be written to the stream before toByteArray is read, otherwise
            // the returned array would not hold the spreadsheet.
            workbook.write(bos);
            workbook.close();

            //prepara o retorno
            byte[] arquivo = bos.toByteArray();
            String nomeArquivo = getNomeArquivo(inventario, Constantes.EXTENSAO_EXCEL);
            String contentType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            return new ExportacaoResponseDTO(nomeArquivo, arquivo, contentType);
        } catch (IOException e) {
            // The failure reason, the inventory description and the format label 'EXCEL' are
            // passed to the exception.
            throw new InventarioException(EValidacao.FALHA_EXPORTACAO_ARQUIVO, inventario.getDescricao(), "EXCEL");
        }
    }

    /**
     * Starts at row 1 because montarCabecalho writes row 0.
     */
    public void montarCorpo(Sheet sheet, Inventario inventario, ExportacaoInventarioDTO templateDocumento) {
        //MONTA O CORPO DA PLANILHA A PARTIR DA SEGUNDA LINHA
        int rowNum = 1;

        IProdutoService produtoService = factory.recuperarProdutoService();

        for (ItemInventario item : inventario.getItens()) {
            // One product lookup per item, so the nth item ends up in row n.
            ProdutoDTO produto = produtoService.buscarPorId(item.getIdProduto());
            //SETTA AS LINHAS
            Row row = sheet.createRow(rowNum++);
            //SETTA AS COLUNAS DO ITEM
            row.createCell(0).setCellValue(produto.getCodigoPrincipal());
            row.createCell(1).setCellValue(produto.getDescricao());
            // Quantity and prices are stored as text through toString, so the cells hold strings,
            // not numbers; the description is left in its original case here.
            row.createCell(2).setCellValue(item.getQtde().toString());
            if (templateDocumento.getPrecoCusto().isExibirColuna()) {
                row.createCell(3).setCellValue(produto.getPrecoCusto().toString());
            }
            if (templateDocumento.getPrecoVenda().isExibirColuna()) {
                row.createCell(4).setCellValue(produto.getPrecoVenda().toString());
            }
            if (templateDocumento.getUnidadeMedida().isExibirColuna()) {
                row.createCell(5).setCellValue(produto.getUnidade().getSigla());
            }
            if (templateDocumento.getLocalizacao().isExibirColuna()) {
                // Example: with only location shown, a row fills cells 0, 1, 2 and 6 and leaves 3
                // to 5 blank, matching the header row.
                row.createCell(6).setCellValue(produto.getLocalizacao());
            }
            if (templateDocumento.getDataApuracao().isExibirColuna()) {
                // Each row repeats the inventory's registration date, formatted with the same
                // formatter the CSV export uses.
                row.createCell(7).setCellValue(inventario.getDataRegistro().format(DateUtils.getDateTimeFormatterBR1()));
            }
        }
    }

    /**
     * Writes row 0 with the same fixed indices the body uses, and the first three names are always
     * written.
     */
    public void montarCabecalho(Sheet sheet, ExportacaoInventarioDTO templateDocumento) {
        //MONTA O CABECALHO DA PLANILHA
        Row headerRow = sheet.createRow(0);
        //SETTA O CABECALHO
        headerRow.createCell(0).setCellValue(templateDocumento.getCodigo().getNomeCustomizado());
        headerRow.createCell(1).setCellValue(templateDocumento.getDescricao().getNomeCustomizado());
        headerRow.createCell(2).setCellValue(templateDocumento.getQtdeApurada().getNomeCustomizado());
        if (templateDocumento.getPrecoCusto().isExibirColuna()) {
            headerRow.createCell(3).setCellValue(templateDocumento.getPrecoCusto().getNomeCustomizado());
        }
        if (templateDocumento.getPrecoVenda().isExibirColuna()) {
            headerRow.createCell(4).setCellValue(templateDocumento.getPrecoVenda().getNomeCustomizado());
        }
        if (templateDocumento.getUnidadeMedida().isExibirColuna()) {
            headerRow.createCell(5).setCellValue(templateDocumento.getUnidadeMedida().getNomeCustomizado());
        }
        if (templateDocumento.getLocalizacao().isExibirColuna()) {
            headerRow.createCell(6).setCellValue(templateDocumento.getLocalizacao().getNomeCustomizado());
        }
        if (templateDocumento.getDataApuracao().isExibirColuna()) {
            headerRow.createCell(7).setCellValue(templateDocumento.getDataApuracao().getNomeCustomizado());
        }
    }
}
