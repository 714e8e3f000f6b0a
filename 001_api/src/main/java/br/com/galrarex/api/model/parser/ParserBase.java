/*
 * Generic contract for converters between an entity, its request DTO and its response DTO, both
 * one at a time and in lists.
 */
package br.com.galrarex.api.model.parser;

import java.util.List;

public abstract class ParserBase <ENTIDADE, DTO_REQUEST, DTO_RESPONSE> {

    public abstract ENTIDADE fromDtoRequest(DTO_REQUEST dtoRequest);

    public abstract DTO_RESPONSE toDtoResponse(ENTIDADE entidade);

    public abstract List<ENTIDADE> fromListdto(List<DTO_REQUEST> dtoRequest);

    public abstract List<DTO_RESPONSE> toListDtoResponse(List<ENTIDADE> entidade);

}
