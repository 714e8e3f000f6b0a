package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Copy of model.IotDevice.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class IotDeviceDto {
    private long id;
    private long userId;
    private int type;
    private long roomId;
    private String blueTooth;
    private String blueName;
    private int isActive;
    private String alias;
    private int status;
    private long createdAt;
    private long updatedAt;
}
