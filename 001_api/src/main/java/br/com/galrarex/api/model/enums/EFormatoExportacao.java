/*
 * Five export format constants, TXT through XML, with no attached data.
 */
package br.com.galrarex.api.model.enums;

public enum EFormatoExportacao {
    TXT,
    CSV,
    EXCEL,
    JSON,
    XML
}
