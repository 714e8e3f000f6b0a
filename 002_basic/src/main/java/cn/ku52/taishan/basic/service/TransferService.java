/*
 * Pages through the transfer records held by TransferCommonService, which supplies both the total
 * count and the page of rows. An empty store returns an empty page with pageCount 0 and skips the
 * row query. Otherwise each row is mapped to TransferDto with ModelMapper and returned with the
 * page number, item count, page count and page size in a map.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.TransferDto;
import cn.ku52.taishan.basic.dto.TransferList;
import cn.ku52.taishan.basic.dto.TransferSearch;
import cn.ku52.taishan.common.service.TransferCommonService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 队列
 */
@Service
public class TransferService {

    @Autowired
    TransferCommonService transferCommonService;

    @Autowired
    ModelMapper modelMapper;


    /**
     * @Description:  队列列表
     */
    public TransferList list(TransferSearch request) {
        long total = transferCommonService.count();
        if (total == 0) {
            return TransferList.builder()
                    .list(new ArrayList<>())
                    .page(new HashMap<String, Object>() {{
                        put("currentPage", request.getPage());
                        put("itemCount", total);
                        put("pageCount", 0);
                        put("pageSize", request.getPageSize());
                    }})
                    .build();
        }
        // The 1-based page number and page size are passed as they are; turning them into an
        // offset is left to TransferCommonService.list.
        List<TransferDto> list = transferCommonService
                .list(request.getPage(), request.getPageSize())
                .stream()
                .map(item -> modelMapper.map(item, TransferDto.class))
                .collect(Collectors.toList());
        // The page count rounds up: 45 records at 20 per page gives 3. A page size of zero makes
        // this division throw ArithmeticException.
        long pageCount = new BigDecimal(total).divide(new BigDecimal(request.getPageSize()), 0, RoundingMode.CEILING).longValue();

        // A page past the end yields an empty list while the total and page count stay accurate.
        if (list.size() == 0) {
            return TransferList.builder()
                    .list(new ArrayList<>())
                    .page(new HashMap<String, Object>() {{
                        put("currentPage", request.getPage());
                        put("itemCount", total);
                        put("pageCount", pageCount);
                        put("pageSize", request.getPageSize());
                    }})
                    .build();
        }
        return TransferList.builder()
                .list(list)
                .page(new HashMap<String, Object>() {{
                    put("currentPage", request.getPage());
                    put("itemCount", total);
                    put("pageCount", pageCount);
                    put("pageSize", request.getPageSize());
                }})
                .build();
    }
}
