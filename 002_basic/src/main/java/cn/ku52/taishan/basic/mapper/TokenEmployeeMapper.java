/*
 * Stores and removes token rows in pre_token_employee, each linking a token string to a client_id
 * and an expire value. Rows are written by insert, looked up by token or by client, and deleted
 * either all at once for one client or by a list of tokens.
 */
package cn.ku52.taishan.basic.mapper;

import cn.ku52.taishan.basic.model.TokenEmployee;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;

@Mapper
public interface TokenEmployeeMapper  {

    /**
     * 保存行对象
     * @param tokenEmployee 行对象
     * @return 影响行数
     */
    @Insert("INSERT INTO `pre_token_employee` (`token`,`client_id`,`expire`) VALUE (#{token}, #{clientId}, #{expire})")
    int insert(TokenEmployee tokenEmployee);

    /**
     * 按客户端标识删除
     * @param clientId 客户端标识
     * @return 影响行数
     */
    @Delete("DELETE FROM `pre_token_employee` WHERE `client_id` = #{clientId}")
    int delete(@Param("clientId") long clientId);

    /**
     * Deletes every row whose token is in tokenList and returns how many went; the list must be
     * non-empty.
     */
    @Delete("<script>DELETE FROM `pre_token_employee` WHERE `token` IN <foreach collection='tokenList' item='item' index='index' open='(' separator=',' close=')'> #{item} </foreach></script>")
    int deleteByTokenList(@Param("tokenList") Collection<String> tokenList);

    /**
     * 按客户端标识查找列表
     * @param clientId 客户端标识
     * @return 列表
     */
    @Select("SELECT * FROM `pre_token_employee` WHERE `client_id` = #{clientId}")
    List<TokenEmployee> findListByClientId(@Param("clientId") long clientId);

    /**
     * Returns a list, so repeated rows holding the same token for the client all come back.
     */
    @Select("SELECT * FROM `pre_token_employee` WHERE `client_id` = #{clientId} AND `token` = #{token}")
    List<TokenEmployee> findListByClientIdAndToken(@Param("clientId") long clientId, @Param("token") String token);

    /**
     * 找到行对象
     * @param token 访问密钥
     * @return 行对象
     */
    @Select("SELECT * FROM `pre_token_employee` WHERE `token` = #{token} LIMIT 1")
    TokenEmployee findOneByToken(@Param("token") String token);
}
