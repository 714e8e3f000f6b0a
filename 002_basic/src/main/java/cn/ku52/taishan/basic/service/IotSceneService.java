/*
 * Lists the scenes of given IoT devices for one mode through IotSceneMapper. An empty id list
 * returns a new empty list without running a query.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.IotSceneDto;
import cn.ku52.taishan.basic.mapper.IotSceneMapper;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class IotSceneService {

    @Resource
    private IotSceneMapper iotSceneMapper;

    public List<IotSceneDto> findListByIotDeviceIdsAndMode(long userId, List<Long> iotDeviceIds, int mode) {
        if (iotDeviceIds.size() == 0) {
            return new ArrayList<>();
        }
        return iotSceneMapper.findListByIotDeviceIdsAndMode(userId, iotDeviceIds, mode);
    }
}
