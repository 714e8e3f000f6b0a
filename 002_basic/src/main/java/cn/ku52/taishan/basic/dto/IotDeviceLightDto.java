/*
 * Light settings for one device: a light data string, a Bluetooth name and tag, and an isActive
 * int. Jackson writes that int as is_active, since Lombok's getter for an int is getIsActive.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 灯光
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class IotDeviceLightDto {
    private String lightData;
    private String blueToothName;
    private String blueToothTag;
    private int isActive;
}
