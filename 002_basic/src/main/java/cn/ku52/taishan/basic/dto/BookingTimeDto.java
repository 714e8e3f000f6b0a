/*
 * Holds a booking window as two int second counts, written as open_time and close_time; for
 * example 9:00 to 22:00 is 32400 and 79200.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 预约时间 (seconds of the day)
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class BookingTimeDto {
    private int openTime;
    private int closeTime;
}
