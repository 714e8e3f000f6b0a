/*
 * Two environment constants, HML and PRD, carrying no extra data.
 */
package br.com.galrarex.api.model.enums;

public enum EAmbiente {
    HML,
    PRD
}
