/*
 * Fetches user info rows for a list of user ids with one findListByIds call. Each row is converted
 * to UserInfoInnerDto with ModelMapper, in the order the mapper returns them.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.UserInfoInnerDto;
import cn.ku52.taishan.basic.mapper.UserInfoMapper;

import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class UserInfoService {

    @Resource
    UserInfoMapper userInfoMapper;

    @Resource
    ModelMapper modelMapper;

    /**
     * @Description: info列表
     */
    public List<UserInfoInnerDto> findListByUserIds(List<Long> userIds) {
        return userInfoMapper.findListByIds(userIds)
                .stream()
                .map(item -> modelMapper.map(item, UserInfoInnerDto.class))
                .collect(Collectors.toList());
    }


}
