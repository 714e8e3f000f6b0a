/*
 * Pairs an appointment order id with a pre-assigned employee and an end time, as the schedule
 * service returns them for a set of order ids.
 */
package cn.ku52.taishan.schedule.dto.inner;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * schedule 的预排技师
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ExpectAppointInnerDto {

    private String appointOrderId;

    private long employeeId;

    private long endTime;
}
