/*
 * Two registration origin constants; unlike the other enums here, its name has no E prefix.
 */
package br.com.galrarex.api.model.enums;

public enum OrigemCadastro {
    STOCKA_LOCAL, // Cadastrado pelo sistema local
    STOCKA_ADMIN  // Cadastrado pelo Admin Local
}
