/*
 * Holds a bill read from the finance service. Snake_case JSON keys such as hand_id map onto the
 * fields, and its consume entries nest as ConsumeServeDto.
 */
package cn.ku52.taishan.finance.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * finance 服务中的账单
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BillServeDto {

    private String id;

    private long handId;

    private List<ConsumeServeDto> consume;
}
