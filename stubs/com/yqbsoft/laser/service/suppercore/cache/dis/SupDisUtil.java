// Stand-in for the distributed cache: one in-memory map, seeded from cache-seed.properties.
package com.yqbsoft.laser.service.suppercore.cache.dis;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class SupDisUtil {

    private static final Properties CACHE = new Properties();

    static {
        try (InputStream in = SupDisUtil.class.getResourceAsStream("/cache-seed.properties")) {
            CACHE.load(in);
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static String getMap(String key, String field) {
        return CACHE.getProperty(key + "." + field);
    }

    public static void set(String key, String value) {
        CACHE.setProperty(key, value);
    }

    public static String getRemot(String key) {
        return CACHE.getProperty(key);
    }

    public static void del(String key) {
        CACHE.remove(key);
    }
}
