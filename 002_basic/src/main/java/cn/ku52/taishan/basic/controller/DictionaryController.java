/*
 * Exposes dictionary lookups. One operator endpoint returns the store's employee clock setting.
 * Four service endpoints read a single value by type, a single entry by id, or a batch of values
 * by ids. The batch endpoints return a map from id to value, accept between 1 and 100 ids and
 * require a positive store id; the normal variant is documented as returning only entries in
 * normal status.
 */
package cn.ku52.taishan.basic.controller;

import cn.ku52.taishan.basic.dto.DictionaryDto;
import cn.ku52.taishan.basic.service.DictionaryService;
import cn.ku52.taishan.common.api.JsonResult;
import cn.ku52.taishan.common.auth.AuthContext;
import cn.ku52.taishan.common.auth.Authorize;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;
import java.util.Map;

import javax.validation.ValidationException;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Api(tags = "字典接口")
@RestController
@RequestMapping("/app.php/front-api/dictionary")
public class DictionaryController {

    @Autowired
    DictionaryService dictionaryService;

    @GetMapping(value = "/employee-clock")
    @ApiOperation("通过userId和固定的id=2590查询内容")
    @Authorize({"gateway", "operator"})
    public JsonResult<String> employeeClock() {
        // The operator from AuthContext is passed whole, so the service picks both the store and
        // the dictionary entry.
        return new JsonResult<>(dictionaryService.findEmployeeClock(AuthContext.getOperator()));
    }

    @ApiOperation("通过typeId获取数据")
    @Authorize("any-service")
    @GetMapping(value = "/findByTypeIdAndUserId")
    public JsonResult<String> dictionaryFindByTypeIdAndUserId(@RequestParam long userId, @RequestParam long typeId) {

        // Only typeId is range-checked here; userId goes to the service unchecked, unlike the
        // batch endpoints below.
        if (typeId <= 0) {
            throw new ValidationException("字典类型不合法");
        }

        return new JsonResult<>(dictionaryService.findValueByTypeIdAndUserId(userId, typeId));
    }

    @ApiOperation("通过Id获取数据")
    @Authorize("any-service")
    @GetMapping(value = "/findById")
    public JsonResult<DictionaryDto> dictionaryFindById(@RequestParam long userId, @RequestParam long id) {

        // Rejects any id of zero or below, so id=1 is the smallest accepted value; userId is not
        // checked.
        if (id <= 0) {
            throw new ValidationException("id不允许小于0");
        }

        return new JsonResult<>(dictionaryService.findById(userId, id));
    }

    @ApiOperation("通过typeIds获取数据的值")
    @Authorize("any-service")
    @GetMapping(value = "/findValuesByIds")
    public JsonResult<Map<Long, String>> dictionaryFindValuesByIds(
        @RequestParam long userId,
        @RequestParam List<Long> ids
    ) {
        // Spring binds ids from a comma-separated value or from repeated parameters. An empty list
        // is rejected here, so the service never runs with no ids.
        if (ids == null || ids.size() == 0) {
            throw new ValidationException("IDS不允许为空");
        }
        // Caps the batch at 100 ids: 100 passes and 101 fails. The size checks run before the
        // userId check, so an oversized list is reported even when userId is also invalid.
        if (ids.size() > 100) {
            throw new ValidationException("ids个数需要在1到100之间");
        }
        // Checked last, after the list is known to hold 1 to 100 ids; userId=0 fails.
        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }
        return new JsonResult<>(dictionaryService.findValuesByIds(userId, ids));
    }

    @ApiOperation(value = "通过typeIds获取数据的值", notes = "状态为正常")
    @Authorize("any-service")
    @GetMapping(value = "/findNormalValuesByIds")
    public JsonResult<Map<Long, String>> dictionaryFindNormalValuesByIds(
        @RequestParam long userId,
        @RequestParam List<Long> ids
    ) {
        // Applies the same checks in the same order as findValuesByIds; only the service method
        // differs.
        if (ids == null || ids.size() == 0) {
            throw new ValidationException("IDS不允许为空");
        }
        if (ids.size() > 100) {
            throw new ValidationException("ids个数需要在1到100之间");
        }
        if (userId <= 0) {
            throw new ValidationException("门店ID不合法");
        }
        return new JsonResult<>(dictionaryService.findNormalValuesByIds(userId, ids));
    }

}
