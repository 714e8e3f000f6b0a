package cn.ku52.taishan.common.service.storage;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * 存储文件的访问地址
 */
@Service
public class StorageService {

    /**
     * 公开访问地址的前缀（storage.url-prefix），如 http://127.0.0.1:8909/storage/
     */
    @Value("${storage.url-prefix}")
    String urlPrefix;

    /**
     * 文件的公开地址
     *
     * @param path 存储路径，如 employee/abc.jpg
     * @param size 尺寸，如 "s"（缩略图）；null 或空为原图
     */
    public String url(String path, String size) {
        String url = urlPrefix + path;
        if (size != null && !size.isEmpty()) {
            url = url + "?size=" + size;
        }
        return url;
    }
}
