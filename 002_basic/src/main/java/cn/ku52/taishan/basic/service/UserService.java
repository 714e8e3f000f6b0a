/*
 * Returns every user id by passing straight through to UserMapper.findIds, with no filtering here.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.mapper.UserMapper;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class UserService {
    @Resource
    UserMapper userMapper;

    /**
     * @Description:查询所有用户ID
     */
    public List<Long> findAllIds() {
        return userMapper.findIds();
    }

}
