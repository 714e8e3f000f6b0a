/*
 * Static Jackson helpers shared by code that has no injected ObjectMapper: JSON to and from text
 * and XML for the inventory export. Both mappers know the java.time types, write dates as text
 * rather than numbers and ignore unknown properties when reading. They are built once and are
 * safe to share between threads. Serialisation failures surface as StockaRuntimeException.
 */
package br.com.galrarex.api.util;

import br.com.galrarex.api.exception.StockaRuntimeException;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

public class StockaMapper {

    private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper()
            .registerModule(new JavaTimeModule())
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    private static final XmlMapper XML_MAPPER = (XmlMapper) new XmlMapper()
            .registerModule(new JavaTimeModule())
            .disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

    private StockaMapper() {
    }

    /**
     * The shared JSON mapper itself, for callers that read streams or need a decoder; it must not
     * be reconfigured, since every helper here uses it.
     */
    public static ObjectMapper objectMapper() {
        return OBJECT_MAPPER;
    }

    public static String toJson(Object objeto) {
        try {
            return OBJECT_MAPPER.writeValueAsString(objeto);
        } catch (JsonProcessingException e) {
            throw new StockaRuntimeException("Falha ao converter o objeto para JSON.", e);
        }
    }

    /**
     * The root element is named after the object's class, e.g. InventarioResponseDTO; each list
     * becomes an element wrapping one child per item.
     */
    public static String toXml(Object objeto) {
        try {
            return XML_MAPPER.writeValueAsString(objeto);
        } catch (JsonProcessingException e) {
            throw new StockaRuntimeException("Falha ao converter o objeto para XML.", e);
        }
    }

    public static <T> T toObj(String json, Class<T> tipo) {
        try {
            return OBJECT_MAPPER.readValue(json, tipo);
        } catch (JsonProcessingException e) {
            throw new StockaRuntimeException("Falha ao converter o JSON para " + tipo.getSimpleName() + ".", e);
        }
    }
}
