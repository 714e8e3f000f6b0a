/*
 * Extends Room with four display strings, written as charge_type_string, type_string, area_string
 * and cover_url. equals and hashCode also compare the inherited Room fields.
 */
package cn.ku52.taishan.basic.dto;

import cn.ku52.taishan.basic.model.Room;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * model.Room plus dictionary names and the cover URL.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class RoomListForInnerDto extends Room {
    private String chargeTypeString;
    private String typeString;
    private String areaString;
    private String coverUrl;
}
