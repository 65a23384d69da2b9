// Stand-in for the framework's JSON helper: one binder that hands on to Jackson.
package com.yqbsoft.laser.service.tool.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

public class JsonUtil {

    private static final JsonUtil NORMAL_BINDER = new JsonUtil();
    private final ObjectMapper mapper = new ObjectMapper();

    public static JsonUtil buildNormalBinder() {
        return NORMAL_BINDER;
    }

    public String toJson(Object object) {
        try {
            return mapper.writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
