/*
 * Builds the TV display's announcement list for a user. It keeps only "tvClean" announcements,
 * looks up their rooms in one batch through RoomService, and turns each into a DTO. The title is
 * "打扫房间" followed by the room number and, when it adds information, the room name.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.AnnouncementDto;
import cn.ku52.taishan.basic.dto.RoomInnerDto;
import cn.ku52.taishan.basic.mapper.AnnouncementMapper;
import cn.ku52.taishan.basic.model.Announcement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Resource;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class AnnouncementService {
    @Resource
    AnnouncementMapper announcementMapper;
    @Autowired
    RoomService roomService;

    public List<AnnouncementDto> findByUserIdForTv(long userId) {
        List<AnnouncementDto> announcementDtoList = new ArrayList<>();
        List<Announcement> announcementList = announcementMapper.findByUserId(userId);
        // If the user has no announcements, or none are of type "tvClean", the result is an empty
        // list.
        if (announcementList.size() > 0) {
            List<Announcement> tvCleanList = new ArrayList<>();
            for (int i = 0; i < announcementList.size(); i++) {
                if ("tvClean".equals(announcementList.get(i).getType())) {
                    tvCleanList.add(announcementList.get(i));
                }
            }
            if (tvCleanList.size() > 0) {
                // Room ids are de-duplicated before the batch lookup, and the lookup is scoped to
                // this user.
                List<RoomInnerDto> roomInnerDtoList = roomService.findListByIds(userId, tvCleanList.stream().map(Announcement::getRelationId).distinct().collect(Collectors.toList()));
                // Collectors.toMap throws IllegalStateException if the lookup returns two rooms
                // with the same id.
                Map<Long, RoomInnerDto> roomInnerDtoMap = roomInnerDtoList.stream().collect(Collectors.toMap(RoomInnerDto::getId, Function.identity()));
                for (int i = 0; i < tvCleanList.size(); i++) {
                    long roomId = tvCleanList.get(i).getRelationId();
                    List<String> roomStr = new ArrayList<>();
                    // When the room is not found, the title is the prefix followed by a trailing
                    // space, with no room text.
                    if (roomInnerDtoMap.containsKey(roomId)) {
                        RoomInnerDto roomInnerDto = roomInnerDtoMap.get(roomId);
                        roomStr.add(String.valueOf(roomInnerDto.getNumber()));
                        if (!StringUtils.isEmpty(roomInnerDto.getName())) {
                            // The number is left-padded with zeros to the name's length, so a name
                            // that only repeats the number is dropped. For example, number "7"
                            // with name "007" pads to "007" and the title is "打扫房间 7"; with name
                            // "VIP" it pads to "007", which differs, so the title is "打扫房间 7 VIP".
                            String numberNew = org.apache.commons.lang.StringUtils.leftPad(roomInnerDto.getNumber(), roomInnerDto.getName().length(), "0");
                            if (!numberNew.equals(roomInnerDto.getName())) {
                                roomStr.add(roomInnerDto.getName());
                            }
                        }
                    }
                    announcementDtoList.add(AnnouncementDto.builder().id(tvCleanList.get(i).getId()).title("打扫房间 " + String.join(" ", roomStr)).content(tvCleanList.get(i).getContent()).build());
                }
            }
        }
        return announcementDtoList;
    }
}
