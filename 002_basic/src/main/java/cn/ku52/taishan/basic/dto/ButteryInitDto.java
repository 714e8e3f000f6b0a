/*
 * Gathers identifiers, a print flag, a refresh time, times in two forms (text open and close, long
 * start and end) and a free-form buttery map into one object; snake case writes deviceId as
 * device_id and canPrint as can_print.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.Map;

/**
 * 水吧初始化
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class ButteryInitDto {
    private long deviceId;
    private int canPrint;
    private int refreshTime;
    private Map<String, Object> buttery;
    private String openTime;
    private String closeTime;
    private long startTime;
    private long endTime;
    private long userId;
}
