/*
 * Lists the projects linked to one hand, keeping only those whose project is in normal status, is
 * a normal goods item and needs a room. Hand-project rows are mapped to DTOs, and their project
 * ids are loaded in one batch from ProjectMapper. Each kept row gets its project DTO attached.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.HandProjectDto;
import cn.ku52.taishan.basic.dto.ProjectDto;
import cn.ku52.taishan.basic.mapper.HandProjectMapper;
import cn.ku52.taishan.basic.mapper.ProjectMapper;
import cn.ku52.taishan.basic.model.Project;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class HandProjectService {

    @Resource
    ProjectMapper projectMapper;

    @Resource
    HandProjectMapper handProjectMapper;

    @Resource
    ModelMapper modelMapper;


    public List<HandProjectDto> findListByHandId(long userId, long handId) {
        List<HandProjectDto> list = handProjectMapper
                .findListByHandId(userId, handId)
                .stream()
                .map(item -> modelMapper.map(item, HandProjectDto.class))
                .collect(Collectors.toList());

        // Returning early avoids a project query with an empty id list.
        if (list.size() == 0) {
            return list;
        }

        // The map is keyed by project id, so each hand-project row finds its project without
        // another query. toMap throws if the query returns two rows with the same id.
        Map<Long, ProjectDto> projectDtoMap = projectMapper
                .findByIds(userId, list.stream().map(HandProjectDto::getProjectId).collect(Collectors.toList()))
                .stream()
                .map(item -> modelMapper.map(item, ProjectDto.class))
                .collect(Collectors.toMap(ProjectDto::getId, Function.identity()));

        return list.stream()
                .filter(item -> {
                    ProjectDto projectDto = projectDtoMap.get(item.getProjectId());
                    // 状态有效、普通商品且需要排房
                    if (projectDto.getStatus() == Project.STATUS_NORMAL
                            && projectDto.getIsNormalGoods() == Project.IS_NORMAL_GOODS_YES
                            && projectDto.getNeedRoom() == 1
                    ) {
                        // Only rows that pass the filter get a project DTO attached.
                        item.setProjectDto(projectDto);
                        return true;
                    }
                    return false;
                })
                .collect(Collectors.toList());
    }

}
