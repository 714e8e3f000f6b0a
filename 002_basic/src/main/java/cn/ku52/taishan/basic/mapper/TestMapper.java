/*
 * Reads and writes pre_test: fetch some row, fetch the row with the highest id, or insert a row
 * with fixed content.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.Test;

import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Select;

public interface TestMapper {


    /**
     * Without ORDER BY, which row comes back is up to the database.
     */
    @Select("select * from pre_test limit 1")
    Test findOne();


    @Select("select * from pre_test order by id desc limit 1")
    Test findLast();


    @Insert("insert into pre_test (content) values ('main')")
    void insert();


}
