/*
 * Two ERP integration choices; ETipoConfiguracao takes ALTERDATA_WSHOP's name as its IntegracaoERP
 * default.
 */
package br.com.galrarex.api.model.enums;

public enum EIntegracao {
    ALTERDATA_WSHOP,
    ALTERDATA_BIMER
}
