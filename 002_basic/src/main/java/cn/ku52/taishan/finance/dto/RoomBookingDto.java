package cn.ku52.taishan.finance.dto;

import cn.ku52.taishan.basic.model.Booking;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

/**
 * finance 的房间预约，字段与 Booking 相同，原样返回给设备（snake_case）
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class RoomBookingDto extends Booking {
}
