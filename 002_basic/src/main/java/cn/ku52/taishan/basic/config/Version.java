/*
 * The placeholder has no default value, so the property must be set for this bean to be created.
 */
package cn.ku52.taishan.basic.config;

import lombok.Getter;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * 版本号, from the setting version.basic.
 */
@Component
@Getter
public class Version {
    @Value("${version.basic}")
    private String basic;
}
