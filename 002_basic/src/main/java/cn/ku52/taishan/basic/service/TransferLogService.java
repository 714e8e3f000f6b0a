/*
 * Pages through the transfer log table. The total row count is read first; with no rows, an empty
 * page with pageCount 0 is returned and nothing more is queried. Otherwise one page of rows is
 * read at a computed offset and each row is mapped to TransferLogDto with ModelMapper. The rows
 * are returned with the page number, item count, page count and page size in a map.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.TransferLogDto;
import cn.ku52.taishan.basic.dto.TransferLogList;
import cn.ku52.taishan.basic.dto.TransferSearch;
import cn.ku52.taishan.basic.mapper.TransferLogMapper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * @Description 队列日志
 */
@Service
public class TransferLogService {

    @Autowired
    ModelMapper modelMapper;

    @Resource
    TransferLogMapper transferLogMapper;


    /**
     * @Description: 队列日志
     */
    public TransferLogList list(TransferSearch request) {
        long total = transferLogMapper.count();
        if (total == 0) {
            return TransferLogList.builder()
                    .list(new ArrayList<>())
                    .page(new HashMap<String, Object>() {{
                        put("currentPage", request.getPage());
                        put("itemCount", total);
                        put("pageCount", 0);
                        put("pageSize", request.getPageSize());
                    }})
                    .build();
        }
        // The offset is (page - 1) * pageSize, widened to long before the multiply, so page 3 with
        // size 20 reads from row 40. page is treated as 1-based.
        List<TransferLogDto> list = transferLogMapper.findList((long) (request.getPage() - 1) * request.getPageSize(), request.getPageSize())
                .stream()
                .map(item -> modelMapper.map(item, TransferLogDto.class))
                .collect(Collectors.toList());
        // The page count rounds up: 45 rows at 20 per page gives 3. A page size of zero makes this
        // division throw ArithmeticException, which only happens when rows exist.
        long pageCount = new BigDecimal(total).divide(new BigDecimal(request.getPageSize()), 0, RoundingMode.CEILING).longValue();

        // A page past the end returns an empty list but still reports the real total and page
        // count.
        if (list.size() == 0) {
            return TransferLogList.builder()
                    .list(new ArrayList<>())
                    .page(new HashMap<String, Object>() {{
                        put("currentPage", request.getPage());
                        put("itemCount", total);
                        put("pageCount", pageCount);
                        put("pageSize", request.getPageSize());
                    }})
                    .build();
        }
        return TransferLogList.builder()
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
