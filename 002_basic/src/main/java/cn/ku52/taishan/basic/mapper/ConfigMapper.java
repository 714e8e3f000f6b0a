package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Config;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

public interface ConfigMapper {

    /**
     * Null when no row has this name.
     */
    @Select("SELECT * FROM `pre_config` WHERE `name` = #{name} LIMIT 1")
    Config findOneByName(@Param("name") String name);

    /**
     * names must not be empty, or the foreach renders "IN ()".
     */
    @Select("<script> SELECT * FROM `pre_config` WHERE `name` IN <foreach collection='names' item='item' index='index' open='(' separator=',' close=')'> #{item}  </foreach></script>")
    List<Config> findListByName(@Param("names") Collection<String> names);
}
