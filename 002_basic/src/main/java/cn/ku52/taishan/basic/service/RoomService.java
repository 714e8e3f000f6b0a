/*
 * Reads and updates rooms for one store user through RoomMapper, and turns Room rows into the DTOs
 * that other services use. Lookups throw DataNotExistException when no row is found. The listing
 * methods fill in display text for type and area from DictionaryService and build a cover image
 * URL through StorageService. updateWorkStatus writes one column and returns a change record
 * holding the room before and after the write. listForInterior does the real list work; list
 * reuses it and only converts the element type.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.DictionarySearch;
import cn.ku52.taishan.basic.dto.RoomDto;
import cn.ku52.taishan.basic.dto.RoomInnerDto;
import cn.ku52.taishan.basic.dto.RoomListForInnerDto;
import cn.ku52.taishan.basic.dto.RoomSearch;
import cn.ku52.taishan.basic.dto.RoomTrendsDto;
import cn.ku52.taishan.basic.mapper.RoomMapper;
import cn.ku52.taishan.basic.model.Dictionary;
import cn.ku52.taishan.basic.model.Room;
import cn.ku52.taishan.common.constant.Asset;
import cn.ku52.taishan.common.exception.DataNotExistException;
import cn.ku52.taishan.common.service.storage.StorageService;
import cn.ku52.taishan.common.util.JsonUtil;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Resource;
import javax.validation.ValidationException;

import org.apache.commons.lang.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class RoomService {

    @Resource
    RoomMapper roomMapper;
    @Resource
    ModelMapper modelMapper;
    @Resource
    CommonService commonService;
    @Resource
    DictionaryService dictionaryService;
    @Resource
    StorageService storageService;

    /**
     * Missing rooms and rooms not in normal status are rejected. If the requested work status
     * equals the current one, an empty map comes back, so a no-op causes no write and no change
     * record.
     */
    public Map<String, Object> updateWorkStatus(final long userId, long id, int workStatus) {
        Room room = roomMapper.findOneById(userId, id);
        if (room == null) {
            throw new DataNotExistException("房间不存在");
        }

        if (Room.STATUS_NORMAL != room.getStatus()) {
            throw new ValidationException("房间不是正常状态,不允许操作");
        }

        Map<String, Object> transferMap = new HashMap<>();
        if (workStatus == room.getWorkStatus()) {
            return transferMap;
        }

        long now = Instant.now().getEpochSecond();
        // If zero rows were updated, the call counts as a failure and raises a RuntimeException
        // instead of returning a record.
        int res = roomMapper.updateWorkStatusById(userId, id, workStatus, now);
        if (res == 0) {
            throw new RuntimeException("操作失败");
        } else {
            transferMap.put("userId", userId);
            transferMap.put("type", "room:update");
            // This is serialized before the setters below, so conditionData holds the room as it
            // was, while data holds it after the change.
            transferMap.put("conditionData", JsonUtil.objToStr(room));
            room.setWorkStatus(workStatus);
            room.setUpdatedAt(now);
            transferMap.put("data", JsonUtil.objToStr(room));
            // modifyData lists only the changed columns, work_status and updated_at, keyed by
            // column name and holding the values just written.
            Map<String, Object> modifyData = new HashMap<String, Object>() {{
                put("work_status", room.getWorkStatus());
                put("updated_at", room.getUpdatedAt());
            }};
            transferMap.put("modifyData", JsonUtil.objToStr(modifyData));
            return transferMap;
        }
    }

    public RoomInnerDto findOneNormalById(final long userId, final long id) {
        Room room = roomMapper.findOneByIdAndUserId(userId, id);
        if (room == null) {
            throw new DataNotExistException("房间不存在 ID: " + id);
        }

        // A room that exists but is not in normal status is reported with the same exception type
        // as a missing room.
        if (Room.STATUS_NORMAL != room.getStatus()) {
            throw new DataNotExistException("房间状态异常 ID: " + id);
        }

        // Room numbers are left-padded with zeros to at least three characters: "7" becomes "007",
        // "42" becomes "042", and "1234" stays unchanged.
        room.setNumber(StringUtils.leftPad(room.getNumber(), 3, "0"));
        return modelMapper.map(room, RoomInnerDto.class);
    }

    public RoomInnerDto findOneNormalByNumber(final long userId, final String number) {
        Room room = roomMapper.findOneNormalByNumber(userId, number);
        if (room == null) {
            throw new DataNotExistException("房间不存在number: " + number);
        }

        room.setNumber(StringUtils.leftPad(room.getNumber(), 3, "0"));
        return modelMapper.map(room, RoomInnerDto.class);
    }

    /**
     * Maps to RoomDto without the zero padding that the two lookups above apply to the number.
     */
    public RoomDto findOneNormalByHandId(final long userId, final int handId) {
        Room room = roomMapper.findOneByHandId(userId, handId);
        if (room == null) {
            throw new DataNotExistException("数据不存在 ID: " + handId);
        }

        return modelMapper.map(room, RoomDto.class);
    }

    public List<RoomInnerDto> findNormalListByHandIds(final long userId, final List<Long> handIds) {
        return roomMapper.findNormalListByHandIds(userId, handIds)
                .stream()
                .map(item -> modelMapper.map(item, RoomInnerDto.class))
                .collect(Collectors.toList());
    }

    public List<RoomInnerDto> findListByHandIds(final long userId, final List<Long> handIds) {
        return roomMapper.findListByHandIds(userId, handIds)
                .stream()
                .map(item -> modelMapper.map(item, RoomInnerDto.class))
                .collect(Collectors.toList());
    }

    /**
     * Status filtering happens in the mapper query through Room.STATUS_NORMAL; findListByIds below
     * passes no status.
     */
    public List<RoomInnerDto> findNormalListByIds(final long userId, final List<Long> ids) {
        return roomMapper.findListByIdsAndStatus(userId, Room.STATUS_NORMAL
                , ids)
                .stream()
                .map(item -> modelMapper.map(item, RoomInnerDto.class))
                .collect(Collectors.toList());
    }

    public List<RoomInnerDto> findListByIds(final long userId, final List<Long> ids) {
        return roomMapper.findListByIds(userId, ids)
                .stream()
                .map(item -> modelMapper.map(item, RoomInnerDto.class))
                .collect(Collectors.toList());
    }

    /**
     * Builds the room type choices: each normal-status room-type dictionary entry becomes a map
     * holding only its id and value.
     */
    public List<Map<String, Object>> padType(final long userId) {
        DictionarySearch roomTypeSearch = DictionarySearch.builder()
                .userId(userId)
                .typeId(Dictionary.TYPE_ROOM)
                .status(Dictionary.STATUS_NORMAL)
                .build();
        return dictionaryService.listByType(roomTypeSearch)
                .stream()
                .map(item -> new HashMap<String, Object>() {{
                    put("id", item.getId());
                    put("value", item.getValue());
                }}).collect(Collectors.toList());
    }

    public List<RoomTrendsDto> trends(final long userId) {
        List<RoomTrendsDto> list = roomMapper.findAllByUserId(userId)
                .stream()
                .map(item -> modelMapper.map(item, RoomTrendsDto.class))
                .collect(Collectors.toList());
        // Returning early when there are no rooms skips the dictionary lookup with an empty id
        // list.
        if (list.size() == 0) {
            return list;
        }

        // Type ids and area ids are gathered into one list so that a single dictionary call
        // resolves both; an id used as both a type and an area appears in the list twice.
        List<Long> ids = list.stream()
                .map(RoomTrendsDto::getType)
                .distinct()
                .collect(Collectors.toList());
        ids.addAll(list.stream()
                .map(RoomTrendsDto::getArea)
                .distinct()
                .collect(Collectors.toList())
        );

        Map<Long, String> map = dictionaryService.findValuesByIds(userId, ids);

        return list.stream()
                .peek(item -> {
                    item.setChargeTypeString(Room.handleChargeTypeString(item.getChargeType()));
                    // Ids with no dictionary value get an empty string rather than null.
                    item.setAreaString(map.getOrDefault(item.getArea(), ""));
                    item.setTypeString(map.getOrDefault(item.getType(), ""));
                    // A null or empty cover falls back to the Asset.NO_PIC placeholder. Otherwise
                    // the cover key is prefixed with Room.COVER_URL_PREFIX and passed to the
                    // storage service together with "s".
                    if (item.getCover() == null || item.getCover().length() == 0) {
                        item.setCoverUrl(Asset.NO_PIC);
                    } else {
                        item.setCoverUrl(storageService.url(Room.COVER_URL_PREFIX + item.getCover(), "s"));
                    }
                })
                .collect(Collectors.toList());
    }

    public List<RoomDto> list(final RoomSearch request) {
        // Converts each inner DTO to RoomDto by writing it to JSON and reading it back, so fields
        // carry over by matching serialized names and the order from listForInterior is kept.
        return listForInterior(request).stream()
                .map(item -> JsonUtil.strToObj(JsonUtil.objToStr(item), RoomDto.class))
                .collect(Collectors.toList());
    }

    public List<RoomListForInnerDto> listForInterior(final RoomSearch request) {
        List<RoomListForInnerDto> all = roomMapper.findAll(request).stream().map(room -> {
            RoomListForInnerDto dto = modelMapper.map(room, RoomListForInnerDto.class);
            // A charge type of 0 leaves chargeTypeString as the model mapping set it.
            if (room.getChargeType() != 0) {
                dto.setChargeTypeString(Room.handleChargeTypeString(room.getChargeType()));
            }

            if (room.getCover() == null || room.getCover().length() == 0) {
                dto.setCoverUrl(Asset.NO_PIC);
            } else {
                dto.setCoverUrl(storageService.url(Room.COVER_URL_PREFIX + room.getCover(), "s"));
            }

            return dto;
        })
                .sorted((o1, o2) -> {
                    int n1 = commonService.parseNumber(o1.getNumber());
                    int n2 = commonService.parseNumber(o2.getNumber());
                    return commonService.sort(n1, n2, 1);
                })
                .collect(Collectors.toList());

        // Only positive type ids are looked up; a room with type 0 or less gets no type string.
        List<Long> typeList = all.stream()
                .map(RoomListForInnerDto::getType)
                .filter(type -> type > 0)
                .distinct()
                .collect(Collectors.toList());
        if (typeList.size() > 0) {
            Map<Long, String> typeValuesByIds = dictionaryService.findValuesByIds(request.getUserId(), typeList);
            // Every distinct type id must resolve. If the dictionary returns fewer values than ids
            // requested, for example 2 values for 3 ids, the whole listing fails.
            if (typeValuesByIds.size() != typeList.size()) {
                throw new RuntimeException("获取类型数据失败");
            }

            for (RoomListForInnerDto item : all) {
                if (item.getType() > 0) {
                    if (typeValuesByIds.containsKey(item.getType()))
                        item.setTypeString(typeValuesByIds.get(item.getType()));
                }
            }
        }

        // Area names are resolved the same way as types: only positive ids are looked up, and the
        // listing fails if the returned count falls short.
        List<Long> areaList = all.stream()
                .map(RoomListForInnerDto::getArea)
                .filter(area -> area > 0)
                .distinct()
                .collect(Collectors.toList());
        if (areaList.size() > 0) {
            Map<Long, String> areaValuesByIds = dictionaryService.findValuesByIds(request.getUserId(), areaList);
            if (areaValuesByIds.size() != areaList.size()) {
                throw new RuntimeException("获取房间区域失败");
            }

            for (RoomListForInnerDto item : all) {
                if (item.getArea() > 0) {
                    if (areaValuesByIds.containsKey(item.getArea()))
                        item.setAreaString(areaValuesByIds.get(item.getArea()));
                }
            }
        }

        return all;
    }
}
