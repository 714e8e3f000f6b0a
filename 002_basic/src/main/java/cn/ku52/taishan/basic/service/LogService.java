/*
 * Returns one page of log records plus paging metadata, counting rows first and fetching the page
 * only when the count is non-zero.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.mapper.TaishanLogMapper;
import cn.ku52.taishan.basic.model.TaishanLog;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class LogService {

    @Resource
    TaishanLogMapper taishanLogMapper;


    public Map<String, Object> list(long page, int pageSize) {
        Map<String, Object> res = new HashMap<>();

        Map<String, Object> pageMap = new HashMap<>();

        pageMap.put("currentPage", page);
        pageMap.put("pageSize", pageSize);

        BigInteger total = taishanLogMapper.count();
        pageMap.put("itemCount", total);

        // An empty table skips the page query, and pageCount then holds the zero total.
        if (total.compareTo(BigInteger.valueOf(0L)) == 0) {
            pageMap.put("pageCount", total);
            res.put("page", pageMap);
            res.put("data", new ArrayList<>());

            return res;
        }

        // Ceiling division: 45 rows at pageSize 20 give 3 pages; a pageSize of 0 makes divide
        // throw ArithmeticException.
        long pageCount = new BigDecimal(total).divide(new BigDecimal(pageSize), 0, RoundingMode.CEILING).longValue();
        pageMap.put("pageCount", pageCount);

        // Pages are 1-based, so page 3 of size 20 starts at offset 40.
        List<TaishanLog> list = taishanLogMapper.findList((page - 1) * pageSize, pageSize);
        res.put("page", pageMap);
        res.put("data", list);

        return res;
    }
}
