/*
 * Carries a token string, a client id and an expire value as a Lombok bean that Jackson maps to
 * snake_case names, so clientId appears as client_id.
 */
package cn.ku52.taishan.basic.model;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@Data
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class TokenEmployee {
  private String token;
  private long clientId;
  private long expire;
}
