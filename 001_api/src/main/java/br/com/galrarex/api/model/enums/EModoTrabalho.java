/*
 * Two work mode constants; SOLO's name is the default for the ModoDeTrabalho setting.
 */
package br.com.galrarex.api.model.enums;

public enum EModoTrabalho {
    SOLO,
    INTEGRADO
}
