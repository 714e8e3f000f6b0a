/*
 * Looks up a coupon detail by its code and, when the detail is currently valid, returns its id
 * with the cost values of its parent coupon. A user who belongs to a group can use codes issued to
 * any member user of that group; other users only their own. The parent Ticket must exist and be
 * in STATUS_YES, otherwise the call throws rather than returning null.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.mapper.GroupMapper;
import cn.ku52.taishan.basic.mapper.GroupUserMapper;
import cn.ku52.taishan.basic.mapper.TicketDetailMapper;
import cn.ku52.taishan.basic.mapper.TicketMapper;
import cn.ku52.taishan.basic.model.Ticket;
import cn.ku52.taishan.basic.model.TicketDetail;

import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TicketDetailService {

    @Resource
    TicketMapper ticketMapper;
    @Resource
    TicketDetailMapper ticketDetailMapper;
    @Resource
    GroupUserMapper groupUserMapper;
    @Resource
    GroupMapper groupMapper;
    @Autowired
    ModelMapper modelMapper;

    public Map<String, Object> findNormalOneByCode(final long userId, final String code) {
        // A null group id means the user belongs to no group.
        Long groupId = groupUserMapper.findIdByUserId(userId);

        TicketDetail ticketDetail;
        if (groupId == null) {
            //没有集团
            ticketDetail = ticketDetailMapper.findOneUnUsedByCode(userId, code);
        } else {
            //有集团
            List<Long> groupUserIds = groupMapper.findUserIdById(groupId);
            // A group with no member users is treated as a data error.
            if (groupUserIds.size() == 0) {
                throw new RuntimeException("获取集团关联数据失败");
            }

            ticketDetail = ticketDetailMapper.findOneByCodeAndUserIds(groupUserIds, code);
        }

        // An unknown code gives null.
        if (ticketDetail == null) {
            return null;
        }

        long now = Instant.now().getEpochSecond();
        // The validity window is inclusive at both ends: a detail with begin 1000 and end 2000
        // matches at now 1000 and at now 2000, but not at 2001. Outside the window the method
        // returns null.
        if (now >= ticketDetail.getBeginTimestamp() && now <= ticketDetail.getEndTimestamp()) {
            // The ticket is read under the detail's own user id, which in the group case can be a
            // different member than the caller.
            Ticket ticket = ticketMapper.findOneById(ticketDetail.getUserId(), ticketDetail.getTicketId());
            if (ticket == null) {
                throw new RuntimeException("获取卡券数据失败");
            }

            if (ticket.getStatus() != Ticket.STATUS_YES) {
                throw new RuntimeException("获取卡券数据失败");
            }

            Map<String, Object> res = new HashMap<>();
            // The result holds the detail id at the top level, and the ticket id, reduce_cost and
            // least_cost under ticket_info.
            res.put("id", ticketDetail.getId());
            res.put("ticket_info", new HashMap<String, Object>() {{
                put("id", ticketDetail.getTicketId());
                put("reduce_cost", ticket.getReduceCost());
                put("least_cost", ticket.getLeastCost());
            }});
            return res;
        }
        return null;
    }
}
