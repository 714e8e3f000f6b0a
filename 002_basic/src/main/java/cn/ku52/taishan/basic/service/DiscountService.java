/*
 * Builds the list of a store's normal discounts together with the project ids each one applies to.
 * Discounts are loaded and mapped to DTOs first. Their detail rows are then fetched in one query
 * for all discount ids and grouped by discount. The project ids are attached before any discount
 * left without projects is filtered out.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.DiscountDto;
import cn.ku52.taishan.basic.mapper.DiscountDetailMapper;
import cn.ku52.taishan.basic.mapper.DiscountMapper;
import cn.ku52.taishan.basic.mapper.ProjectMapper;
import cn.ku52.taishan.basic.model.DiscountDetail;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class DiscountService {

    @Resource
    DiscountDetailMapper discountDetailMapper;

    @Resource
    ProjectMapper projectMapper;

    @Resource
    DiscountMapper discountMapper;

    @Autowired
    ModelMapper modelMapper;

    /**
     * 获取正常的折扣
     *
     * @param userId
     * @return
     */
    public List<DiscountDto> findNormalListByUserId(long userId) {
        List<DiscountDto> discountDtoList = discountMapper.findNormalListByUserId(userId).stream()
                .map(discount -> modelMapper.map(discount, DiscountDto.class))
                .collect(Collectors.toList());

        // With no discounts there are no ids to query, so the empty list is returned before the
        // detail lookup.
        if (discountDtoList.size() == 0) {
            return discountDtoList;
        }

        // Detail rows become a map from discount id to its project ids; for example, rows (1,5),
        // (1,7) and (2,9) give {1=[5,7], 2=[9]}.
        Map<Long, List<Long>> discountDetailMap = discountDetailMapper.findListByDiscountIds(
                userId,
                discountDtoList.stream().map(DiscountDto::getId).collect(Collectors.toList())
        ).stream().collect(Collectors.groupingBy(DiscountDetail::getDiscountId, Collectors.mapping(DiscountDetail::getProjectId, Collectors.toList())));

        for (DiscountDto discountDto : discountDtoList) {
            if (discountDetailMap.containsKey(discountDto.getId())) {
                discountDto.setProjectIds(discountDetailMap.get(discountDto.getId()));
            }
        }

        // Only discounts whose projectIds is non-null and non-empty are returned.
        return discountDtoList.stream().filter(item -> item.getProjectIds() != null && item.getProjectIds().size() > 0).collect(Collectors.toList());
    }

}
