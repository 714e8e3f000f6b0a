package cn.ku52.taishan.finance.client;

import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.finance.dto.BillServeDto;
import cn.ku52.taishan.finance.dto.ConsumeDto;
import cn.ku52.taishan.finance.dto.RoomBookingDto;
import cn.ku52.taishan.finance.dto.RoomOccupyDto;
import cn.ku52.taishan.finance.dto.WorkDto;
import cn.ku52.taishan.finance.dto.inner.ButteryDto;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * finance 服务的内部接口（地址为设置 finance.url）
 */
@FeignClient(name = "finance", url = "${finance.url}")
public interface FinanceClient {

    /**
     * 房间 LED 状态
     */
    @GetMapping("/app.php/front-api/room/led-status")
    JsonResult<Integer> initDeviceLedStatus(@RequestParam("userId") long userId, @RequestParam("roomId") long roomId);

    /**
     * 水吧详情
     */
    @GetMapping("/app.php/front-api/buttery/find-by-id")
    JsonResult<ButteryDto> butteryFindById(@RequestParam("userId") long userId, @RequestParam("id") long id);

    /**
     * 员工未结束的消费
     */
    @GetMapping("/app.php/front-api/consume/list-no-end-by-employee-id")
    JsonResult<List<ConsumeDto>> listNoEndByEmployeeId(@RequestParam("userId") long userId, @RequestParam("employeeId") long employeeId);

    /**
     * 按ID查找消费
     */
    @GetMapping("/app.php/front-api/consume/find-list-by-ids")
    JsonResult<List<ConsumeDto>> consumeFindListByIds(@RequestParam("userId") long userId, @RequestParam("ids") List<String> ids);

    /**
     * 按消费ID查找上钟记录
     */
    @GetMapping("/app.php/front-api/work/find-list-by-consume-ids")
    JsonResult<List<WorkDto>> workFindListByConsumeIds(@RequestParam("userId") long userId, @RequestParam("consumeIds") List<String> consumeIds);

    /**
     * 服务中的账单及其消费
     */
    @GetMapping("/app.php/front-api/bill/serve-list")
    JsonResult<List<BillServeDto>> billServeList(@RequestParam("userId") long userId);

    /**
     * 房间默认预约，没有时 data 为 null
     */
    @GetMapping("/app.php/front-api/room-booking/find-default-by-room-id")
    JsonResult<RoomBookingDto> roomBookingFindDefaultByRoomId(@RequestParam("userId") long userId, @RequestParam("roomId") long roomId);

    /**
     * 房间正常的占用，没有时 data 为 null
     */
    @GetMapping("/app.php/front-api/room-occupy/find-normal-by-room-id")
    JsonResult<RoomOccupyDto> roomOccupyFindNormalByRoomId(@RequestParam("userId") long userId, @RequestParam("roomId") long roomId);
}
