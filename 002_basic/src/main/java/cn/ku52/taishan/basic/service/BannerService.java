/*
 * Turns a user's custom banners into a list of single-entry maps keyed "file_url", keeping the
 * mapper's order. A banner with a null or empty cover gets the placeholder asset. Any other banner
 * gets a storage URL built from the cover prefix plus the cover path.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.mapper.BannerMapper;
import cn.ku52.taishan.basic.model.Banner;
import cn.ku52.taishan.common.constant.Asset;
import cn.ku52.taishan.common.service.storage.StorageService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class BannerService {
    @Resource
    BannerMapper bannerMapper;
    @Resource
    StorageService storageService;

    public List<Map<String, Object>> findListForCustomByUserId(long userId) {
        List<Banner> bannerList = bannerMapper.findListForCustomByUserId(userId);
        List<Map<String, Object>> res = new ArrayList<>();
        if (bannerList.size() > 0) {
            for (int i = 0; i < bannerList.size(); i++) {
                Banner banner = bannerList.get(i);
                if (banner.getCover() == null || banner.getCover().length() == 0) {
                    // Each anonymous HashMap subclass captures the enclosing service and, in the
                    // other branch, the local banner, which is why banner must stay effectively
                    // final.
                    res.add(new HashMap<String, Object>() {
                        {
                            put("file_url", Asset.NO_PIC);
                        }
                    });
                } else {
                    res.add(new HashMap<String, Object>() {
                        {
                            put("file_url", storageService.url(Banner.COVER_URL_PREFIX + banner.getCover(), null));
                        }
                    });
                }
            }
        }
        return res;
    }
}
