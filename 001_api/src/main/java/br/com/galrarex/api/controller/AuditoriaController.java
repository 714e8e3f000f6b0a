package br.com.galrarex.api.controller;

import br.com.galrarex.api.model.commons.Pagina;
import br.com.galrarex.api.model.dto.response.AuditoriaRevisaoSaidaDTO;
import br.com.galrarex.api.model.service.AuditoriaService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/auditoria")
public class AuditoriaController {

    @Autowired
    private AuditoriaService service;

    /**
     * Lista o histórico de auditoria paginado e filtrado.
     *
     * @param modulo     filtro pelo nome do módulo (opcional)
     * @param tipoAcao   filtro pelo tipo de ação (opcional)
     * @param nomeUsuario filtro pelo nome do usuário responsável (opcional)
     * @param pagina     número da página (padrão 1)
     * @param tamanhoPagina linhas por página (padrão 20)
     */
    @GetMapping
    public Pagina<AuditoriaRevisaoSaidaDTO> listar(
            @RequestParam(required = false) String modulo,
            @RequestParam(required = false) String tipoAcao,
            @RequestParam(required = false) String nomeUsuario,
            @RequestParam(defaultValue = "1") int pagina,
            @RequestParam(defaultValue = "20") int tamanhoPagina) {
        return service.listarPaginado(modulo, tipoAcao, nomeUsuario, pagina, tamanhoPagina);
    }
}
