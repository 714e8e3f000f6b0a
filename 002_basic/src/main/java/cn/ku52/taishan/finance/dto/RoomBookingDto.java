package cn.ku52.taishan.finance.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * finance 的房间预约，原样返回给设备（snake_case）
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RoomBookingDto {

    private long id;
    private long userId;
    private long roomId;
    private String name;
    private String mobile;
    private int person;
    private String bookingTime;
    private String remark;
    private long bookingEmployeeId;
    private int status;
    private String handleAt;
    private long handleEmployeeId;
    private long employeeId;
    private long createdAt;
    private long updatedAt;
}
