package cn.ku52.taishan.schedule.client;

import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.schedule.dto.inner.AppointOrderInnerDto;
import cn.ku52.taishan.schedule.dto.inner.ExpectAppointInnerDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * schedule 服务的内部接口（地址为设置 schedule.url）
 */
@FeignClient(name = "schedule", url = "${schedule.url}")
public interface ScheduleClient {

    /**
     * 预约单详情，没有时 data 为 null
     */
    @GetMapping("/app.php/front-api/appoint-order/find-by-id")
    JsonResult<AppointOrderInnerDto> appointOrderFindById(@RequestParam("userId") long userId, @RequestParam("id") String id);

    /**
     * 按ID查找预约单
     */
    @GetMapping("/app.php/front-api/appoint-order/find-by-ids")
    JsonResult<List<AppointOrderInnerDto>> appointOrderFindByIds(@RequestParam("userId") long userId, @RequestParam("ids") List<String> ids);

    /**
     * 预约单的预排技师
     */
    @GetMapping("/app.php/front-api/expect-appoint/find-id-by-employee-id")
    JsonResult<List<ExpectAppointInnerDto>> expectAppointFindIdByEmployeeId(@RequestParam("userId") long userId, @RequestParam("appointOrderIds") List<String> appointOrderIds);

    /**
     * 技师在该预约单之前等待的人数
     */
    @GetMapping("/app.php/front-api/appoint-order/find-wait-person-by-employee-id")
    JsonResult<Integer> appointOrderFindWaitPersonByEmployeeId(@RequestParam("userId") long userId, @RequestParam("employeeId") long employeeId, @RequestParam("appointOrderId") String appointOrderId);
}
