/*
 * Looks up a dictionary type by id and converts it to a DictionaryTypeDto through ModelMapper. It
 * throws DataNotExistException when the mapper finds no row, so callers such as
 * DictionaryService's default-value lookup never receive null.
 */
package cn.ku52.taishan.basic.service;

import cn.ku52.taishan.basic.dto.DictionaryTypeDto;
import cn.ku52.taishan.basic.mapper.DictionaryTypeMapper;
import cn.ku52.taishan.basic.model.DictionaryType;
import cn.ku52.taishan.common.exception.DataNotExistException;

import javax.annotation.Resource;

import org.modelmapper.ModelMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service
public class DictionaryTypeService {

    @Autowired
    ModelMapper modelMapper;

    @Resource
    DictionaryTypeMapper dictionaryTypeMapper;

    /**
     * 根据id获取类型
     *
     * @param id
     * @return
     */
    public DictionaryTypeDto findById(long id) {

        if (StringUtils.isEmpty(id)) {
            throw new RuntimeException("\u53c2\u6570\u4e0d\u80fd\u4e3a\u7a7a[id]");
        }
        DictionaryType dictionaryType = dictionaryTypeMapper.findOneById(id);
        // The exception message includes the requested id; there is no null return path.
        if (dictionaryType == null) {
            throw new DataNotExistException("\u503c\u4e0d\u5b58\u5728. ID:" + id);
        }

        return modelMapper.map(dictionaryType, DictionaryTypeDto.class);
    }


}
