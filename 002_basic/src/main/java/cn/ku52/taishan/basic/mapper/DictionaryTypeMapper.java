/*
 * Reads only the `default` column of one dictionary type, aliased to def, so only a property
 * matching that name is filled.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.DictionaryType;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface DictionaryTypeMapper {

    @Select("SELECT `default` AS def FROM `pre_dictionary_type` WHERE `id` = #{id} LIMIT 1")
    DictionaryType findOneById(@Param("id")long id);
}
