package cn.ku52.taishan.basic.dto;

import cn.ku52.taishan.basic.model.Project;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * model.Project plus its basic price under each star level.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class ProjectBasicPriceByUserIdDto extends Project {
    /**
     * Entries {name, price}.
     */
    private List<Map<String, String>> priceList = new ArrayList<>();
}
