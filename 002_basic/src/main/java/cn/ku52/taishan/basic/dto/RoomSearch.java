package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.ArrayList;
import java.util.List;
import javax.validation.constraints.Min;

/**
 * 房间查询条件 (also bound from query parameters): 0 means no filter.
 */
@Data
@Builder
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class RoomSearch {
    @Min(1)
    private long userId;
    private int status;
    private int noStatus;
    /**
     * Never null: RoomMapper.Provider calls size() on it.
     */
    @Builder.Default
    private List<Long> handIds = new ArrayList<>();
}
