/*
 * Tablet login body with device tag, username and password, each of which must hold at least one
 * non-whitespace character when validated. Its JSON keys are device_tag, username and password.
 */
package cn.ku52.taishan.basic.dto;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.annotation.JsonNaming;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import javax.validation.constraints.NotBlank;

/**
 * 平板登录
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy.class)
public class TokenPadRequest {
    @NotBlank
    private String deviceTag;
    @NotBlank
    private String username;
    @NotBlank
    private String password;
}
