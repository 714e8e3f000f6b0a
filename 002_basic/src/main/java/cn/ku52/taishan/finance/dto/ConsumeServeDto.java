/*
 * Holds one consume entry nested in a finance bill, read from snake_case JSON. It keeps the bill
 * id, room, status, price as text and quantity.
 */
package cn.ku52.taishan.finance.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * finance 服务中账单的消费
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ConsumeServeDto {

    private String billId;

    private long roomId;

    /**
     * 20 已取消
     */
    private int status;

    /**
     * 单价（金额字符串）
     */
    private String price;

    private int quantity;
}
