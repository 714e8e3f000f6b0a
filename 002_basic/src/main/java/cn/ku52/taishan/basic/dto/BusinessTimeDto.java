/*
 * Uses the same open_time and close_time JSON keys as BookingTimeDto, but as strings, so 9:00
 * travels as "32400" rather than a number.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 营业时间 (seconds of the day, as text)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class BusinessTimeDto {
    private String openTime;
    private String closeTime;
}
