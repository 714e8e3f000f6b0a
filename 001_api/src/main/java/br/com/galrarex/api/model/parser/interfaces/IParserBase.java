/*
 * Generic contract for converting one entity type to and from its request and response DTOs,
 * singly or as lists.
 */
package br.com.galrarex.api.model.parser.interfaces;

import java.util.List;

public interface IParserBase<ENTIDADE, DTO_REQUEST, DTO_RESPONSE> {
    ENTIDADE fromDto(DTO_REQUEST dto);
    DTO_RESPONSE toDto(ENTIDADE entidade);
    List<ENTIDADE> fromListDto(List<DTO_REQUEST> dtos);
    List<DTO_RESPONSE> toListDto(List<ENTIDADE> entidades);
}
