/*
 * Jackson deserializer that lets a String field accept any JSON value. Text comes back without
 * quotes; objects, arrays and numbers come back as their JSON text.
 */
package br.com.galrarex.api.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class RawJsonDeserializer extends JsonDeserializer<String> {
    @Override
    public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
        JsonNode node = p.getCodec().readTree(p);
        if (node.isTextual()) {
            return node.asText();
        } else {
            // An object such as {"a":1} is kept as the string {"a":1}.
            return node.toString(); // mantém JSON cru
        }
    }
}
