package cn.ku52.taishan.basic;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 常量
 */
public class BasicConstant {

    /**
     * 钟类型别名. 40 is the temporary clock that NoticeService pushes to room devices.
     */
    public static final Map<Integer, String> CLOCK_TYPE_NAME_ALIAS = new LinkedHashMap<Integer, String>() {
        {
            put(10, "轮钟");
            put(20, "点钟");
            put(30, "加钟");
            put(40, "临时");
        }
    };

    /**
     * 服务方式别名, the same defaults as SettingService.serviceTypeList.
     */
    public static final Map<Integer, String> SERVICE_TYPE_NAME_ALIAS = new LinkedHashMap<Integer, String>() {
        {
            put(10, "店内");
            put(20, "上门");
        }
    };

    /**
     * 技师性别要求别名: 3 means any, as in EmployeeService.findEmployeeWithTagClock.
     */
    public static final Map<Integer, String> EMPLOYEE_SEX_NAME_ALIAS = new LinkedHashMap<Integer, String>() {
        {
            put(1, "男");
            put(2, "女");
            put(3, "不限");
        }
    };
}
