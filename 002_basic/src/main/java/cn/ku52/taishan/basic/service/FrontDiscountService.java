/*
 * Fetches one front-discount record for an employee in a given store and copies it to a DTO with
 * ModelMapper.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.FrontDiscountDto;
import cn.ku52.taishan.basic.mapper.FrontDiscountMapper;
import cn.ku52.taishan.basic.model.FrontDiscount;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class FrontDiscountService {
    @Resource
    ModelMapper modelMapper;
    @Resource
    FrontDiscountMapper frontDiscountMapper;
    public FrontDiscountDto findOneByEmployeeId(long userId, long employeeId) {
        FrontDiscount frontDiscount = frontDiscountMapper.findOneByEmployeeId(userId, employeeId);
        // Returns null rather than throwing when no record exists, so callers must check for null.
        if (frontDiscount == null) {
            return null;
        }

        return modelMapper.map(frontDiscount, FrontDiscountDto.class);
    }
}
