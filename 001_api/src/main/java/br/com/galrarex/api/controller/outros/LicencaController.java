/*
 * GET /licenca always answers false, without consulting any state or service.
 */
package br.com.galrarex.api.controller.outros;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/licenca")
public class LicencaController {

    @GetMapping
    public boolean validarAcesso() {
        return false;
    }
}
