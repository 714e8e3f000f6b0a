/*
 * Boots the basic module as a Spring Boot application and also serves one version endpoint. The
 * annotations register MyBatis mappers and components from both the shared common packages and
 * this module's own packages. They also enable Feign clients from two other packages and switch on
 * caching and scheduled tasks for the whole context.
 */
package cn.ku52.taishan.basic;

import cn.ku52.taishan.basic.config.Version;

import java.util.LinkedHashMap;
import java.util.Map;

import org.mybatis.spring.annotation.MapperScan;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cache.annotation.EnableCaching;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 启动器
 */
@SpringBootApplication
@MapperScan(basePackages = {"cn.ku52.taishan.common.mapper", "cn.ku52.taishan.basic.mapper"})
@ComponentScan(basePackages = {"cn.ku52.taishan.common", "cn.ku52.taishan.basic"})
@EnableFeignClients(basePackages = {"cn.ku52.taishan.finance", "cn.ku52.taishan.schedule"})
@EnableCaching
@RestController
@EnableScheduling
/**
 * 基础模块
 */
public class BasicApplication {

    public static void main(String[] args) {
        SpringApplication.run(BasicApplication.class, args);
    }

    @Autowired
    Version version;

    @GetMapping("/version")
    public Map<String, String> version() {
        // A LinkedHashMap keeps insertion order, so the JSON reply always lists name, version and
        // hostname in that order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("name", "basic");
        map.put("version", version.getBasic());
        // System.getenv returns null when HOSTNAME is unset, so the hostname entry can be null.
        map.put("hostname", System.getenv("HOSTNAME"));
        return map;
    }

}
