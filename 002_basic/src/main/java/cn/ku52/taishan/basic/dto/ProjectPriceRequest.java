package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.validation.constraints.Min;

/**
 * 项目价格查询: clockType and serviceType must be keys of the BasicConstant aliases.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class ProjectPriceRequest {
    @Min(1)
    private long userId;
    @Min(1)
    private long projectId;
    private int clockType;
    private int serviceType;
    private long starLevel;
    /**
     * Bill creation time; 0 means now.
     */
    private long billCreatedAt;
    /**
     * true: use the basic price when the store is configured so (dictionary 3650).
     */
    private boolean checkConfig;
}
