/*
 * Holds the normal occupation of a room as the finance service returns it: the occupation id, the
 * employee involved and the creation time.
 */
package cn.ku52.taishan.finance.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * finance 的房间占用
 */
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class RoomOccupyDto {

    private long id;

    private long employeeId;

    private long createdAt;
}
