/*
 * Turns pay-type rows from PayTypeMapper into DTOs or small maps for callers. The full list is
 * ordered by parsed number and then zero-padded for display.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.PayTypeDto;
import cn.ku52.taishan.basic.dto.PayTypeSearch;
import cn.ku52.taishan.basic.mapper.PayTypeMapper;
import cn.ku52.taishan.basic.model.PayType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class PayTypeService {

    @Resource
    PayTypeMapper payTypeMapper;

    @Resource
    ModelMapper modelMapper;

    @Resource
    CommonService commonService;

    public List<PayTypeDto> findNormalListByIds(long userId, List<Long> ids) {
        // ModelMapper copies each row returned for the given ids into a PayTypeDto.
        return payTypeMapper.findNormalListByIds(userId, ids).stream().map(item -> modelMapper.map(item, PayTypeDto.class)).collect(Collectors.toList());
    }

    public List<Map<String, Object>> padListForOrder(long userId) {
        List<Integer> tags = new ArrayList<Integer>() {{
            add(0);
            add(1);
            add(2);
            add(5);
            add(6);
        }};

        // Only pay types whose tag is 0, 1, 2, 5 or 6 are fetched.
        List<PayType> list = payTypeMapper.findNormalListByTags(userId, tags);

        return list.stream().filter(item -> {
            // range is a comma-separated list matched element by element, so "1,10" passes while
            // "100" does not; each kept pay type is reduced to id, name and tag.
            List<String> rangeList = Arrays.asList(item.getRange().split(","));
            return rangeList.contains("10");
        }).map(item -> new HashMap<String, Object>() {{
            put("id", item.getId());
            put("name", item.getName());
            put("tag", item.getTag());
        }}).collect(Collectors.toList());
    }

    public List<PayTypeDto> list(PayTypeSearch request) {
        // Sorting compares the raw numbers, before the padding step below rewrites them.
        return payTypeMapper.findAll(request).stream().map(payType -> modelMapper.map(payType, PayTypeDto.class)).sorted((o1, o2) -> {
            int n1 = commonService.parseNumber(o1.getNumber());
            int n2 = commonService.parseNumber(o2.getNumber());
            return commonService.sort(n1, n2, 1);
        }).peek(payTypeDto -> {
            String number = payTypeDto.getNumber();
            int numberLen = number.length();

            // Numbers shorter than three characters are left-padded with zeros: "7" becomes "007",
            // "42" becomes "042" and an empty number "000"; longer ones stay as they are.
            if (numberLen == 1) {
                number = "00" + number;
            } else if (numberLen == 2) {
                number = "0" + number;
            } else if (numberLen == 0) {
                number = "000" + number;
            }

            payTypeDto.setNumber(number);
        }).collect(Collectors.toList());
    }

}
