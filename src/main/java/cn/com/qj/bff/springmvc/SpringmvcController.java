/*
 * Gives controller subclasses helpers that flatten request parameters, read the ticket token and
 * the tenant and app codes from headers, and build a UserSession from the cache. Each subclass
 * must supply getContext.
 */
package cn.com.qj.bff.springmvc;

import cn.com.qj.bff.core.auth.UserSession;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SpringmvcController {

    protected final Logger logger = LoggerFactory.getLogger(getClass());

    protected abstract String getContext();

    protected Map<String, Object> assemMapParam(HttpServletRequest request) {
        Map<String, Object> map = new HashMap<>();
        // Keeps only the first value of each parameter, so a=1&a=2 yields a=1.
        request.getParameterMap().forEach((name, values) -> map.put(name, values[0]));
        return map;
    }

    protected String getToken(HttpServletRequest request) {
        return request.getHeader("ticketTokenid");
    }

    protected UserSession getUserSession(HttpServletRequest request) {
        // The user name is whatever the cache holds in map UserSession-key under the field named
        // by the ticket token header.
        return new UserSession(SupDisUtil.getMap("UserSession-key", this.getToken(request)));
    }

    protected String getTenantCode(HttpServletRequest request) {
        return request.getHeader("tenantCode");
    }

    protected String getProappCode(HttpServletRequest request) {
        return request.getHeader("proappCode");
    }
}
