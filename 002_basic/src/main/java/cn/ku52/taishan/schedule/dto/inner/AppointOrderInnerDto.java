/*
 * Mirrors an appointment order from the schedule service, deserialized from snake_case JSON. It
 * bundles the booked room and employee with their display numbers and names, the clock type,
 * project list, status, type and creation time.
 */
package cn.ku52.taishan.schedule.dto.inner;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * schedule 的预约单
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class AppointOrderInnerDto {

    /**
     * Text id, matching the String ids that ScheduleClient takes.
     */
    private String id;

    private long roomId;

    private String roomNumber;

    private String roomName;

    private long employeeId;

    private String employeeNumber;

    private long employeeTagId;

    private int employeeSex;

    private long employeeTime;

    private int clockType;

    /**
     * 项目列表（JSON 字符串）：[{"project_name":..,"quantity":..}]
     */
    private String projectContent;

    private int status;

    /**
     * 20 自动确认
     */
    private int type;

    private long createdAt;
}
