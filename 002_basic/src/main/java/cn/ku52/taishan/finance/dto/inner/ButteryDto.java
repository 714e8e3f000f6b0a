/*
 * Holds the id and status of a finance buttery record, filled from snake_case JSON. Lombok
 * generates accessors, a builder and both constructors.
 */
package cn.ku52.taishan.finance.dto.inner;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * finance 的水吧
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ButteryDto {

    private long id;

    /**
     * 10 正常
     */
    private int status;
}
