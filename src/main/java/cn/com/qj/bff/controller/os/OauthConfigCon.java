/*
 * Runs a small OAuth-style authorization-code exchange over the caller's existing session token.
 * authorize.json checks client_id and redirect_uri against values read with SupDisUtil.getMap. It
 * then stores the request's token in SupDisUtil under a fresh random code and redirects back with
 * that code. token.json checks a Basic Authorization header built from the configured id and
 * secret, then swaps the code for the stored token once. userInfo.json accepts only the caller's
 * own token and answers with session and tenant details, so the endpoints are meant to be called
 * in that order.
 */
package cn.com.qj.bff.controller.os;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.interceptor.service.BaseInterUtil;
import cn.com.qj.bff.service.os.OsOAuthAuthorizeService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.io.IOException;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = "/web/os/oauth", name = "衡石")
public class OauthConfigCon extends SpringmvcController {

    /**
     * Prefix for every log key written by this controller.
     */
    private static String CODE = "os.OauthConfigCon.con";
    @Autowired
    private OsOAuthAuthorizeService osOAuthAuthorizeService;


    @RequestMapping(value = "authorize.json", name = "获取临时code")
    @ResponseBody
    public void getAuthorize(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String clientId = SupDisUtil.getMap("DdFalgSetting-key","00000000-hsreport-clientId");
        String redirectUri = SupDisUtil.getMap("DdFalgSetting-key","00000000-hsreport-redirectUri");
        Map<String, Object> map = this.assemMapParam(request);
        logger.info(CODE+".getAuthorize.map", JsonUtil.buildNormalBinder().toJson(map));
        // A missing parameter becomes the text "null", not an empty string, so it is the
        // comparison with the configured id that turns it away.
        String client_id = String.valueOf(map.get("client_id"));
        // Any failed check sends the browser to the configured redirect address with no code
        // attached.
        if(StringUtils.isEmpty(client_id) || !client_id.equals(clientId) || !redirectUri.equals(map.get("redirect_uri")) || StringUtils.isEmpty(this.getToken(request))){
            logger.error(CODE+".getAuthorize.client_id.isnull");
            response.sendRedirect(redirectUri);
            return;
        }
        // A random UUID with its dashes removed, giving 32 hex characters.
        String code = UUID.randomUUID().toString().replace("-", "");
        // The code is the key and the session token is the value; token.json reads this entry back
        // and deletes it.
        SupDisUtil.set(code, this.getToken(request));
        logger.info(CODE+".getAuthorize.code", code);
        // For "/cb?a=1" this gives "/cb?a=1&code=…", and for "/cb" it gives "/cb?code=…".
        response.sendRedirect(redirectUri + (redirectUri.contains("?") ? "&" : "?") + "code=" + code);
    }

    @RequestMapping(value = "token.json", name = "code换取token")
    @ResponseBody
    public String getTokenByCode(HttpServletRequest request) {
        String clientId = SupDisUtil.getMap("DdFalgSetting-key","00000000-hsreport-clientId");
        String clientSecret = SupDisUtil.getMap("DdFalgSetting-key","00000000-hsreport-clientSecret");
        Map<String, Object> map = this.assemMapParam(request);
        logger.info(CODE+".getTokenByCode.map", JsonUtil.buildNormalBinder().toJson(map));
        String authorization = request.getHeader("Authorization");
        // only whether the header is present is logged, never its credentials
        logger.info(CODE+".getTokenByCode.authorization", StringUtils.isEmpty(authorization) ? "absent" : "present");
        String code = String.valueOf(map.get("code"));
        // As with client_id, an absent code arrives as "null" and passes this check, so the lookup
        // below is what rejects it.
        if(StringUtils.isEmpty(authorization)||StringUtils.isEmpty(code)){
            return "缺少参数";
        }
        // For id "a" and secret "b", this encodes "a:b" as "YTpi", giving "Basic YTpi". The header
        // must match exactly, including case and spacing.
        String newAuthorization = "Basic " + Base64.getEncoder().encodeToString((clientId + ":" + clientSecret).getBytes());
        if(!newAuthorization.equals(authorization)){
            return "秘钥id和校验校验错误";
        }else {
            String ticketTokenid = SupDisUtil.getRemot(code);

            if(StringUtils.isEmpty(ticketTokenid)){
                return "auth_code错误";
            }
            // Deleting the entry after a successful lookup makes each code usable only once.
            SupDisUtil.del(code);
            Map<String, Object> resMap = new HashMap<>();
            resMap.put("access_token",ticketTokenid);
            // The lifetime is a fixed value and does not depend on how long the stored entry
            // lives.
            resMap.put("expires_in",6000);

            return JsonUtil.buildNormalBinder().toJson(resMap);
        }

    }

    @Override
    protected String getContext() {
        return "oauthConfigCon";
    }

    @RequestMapping(value = "userInfo.json", name = "获取用户信息")
    @ResponseBody
    public String getUserInfoByToken(HttpServletRequest request) {
        Map<String, Object> map = this.assemMapParam(request);
        logger.info(CODE+".getUserInfoByToken.map", JsonUtil.buildNormalBinder().toJson(map));
        this.getProappCode(request);
        String tenantCode = this.getTenantCode(request);
        String hsToken = String.valueOf(map.get("token"));
        String token = this.getToken(request);
        // The token parameter must equal the token of the session making this call.
        if(StringUtils.isEmpty(hsToken)||!hsToken.equals(token)){
            logger.error(CODE+".getUserInfoByToken.token.isnull");
            return "token为空";
        }else {
            UserSession userSession = this.getUserSession(request);
            // Request parameters are echoed back, and the keys added below overwrite any
            // parameters with the same names.
            Map<String, Object> resMap = this.assemMapParam(request);
            resMap.put("sys.loginName",userSession.getUserName());
            resMap.put("sys.tenant_code",tenantCode);
            resMap.put("qj.tenant_code",tenantCode);
            resMap.put("member_code",BaseInterUtil.getMemberCode(request));
            resMap.put("dis_channel",BaseInterUtil.getChannelCode(request));
            return JsonUtil.buildNormalBinder().toJson(resMap);
        }

    }


    /**
     * Prints a dash-free UUID like the codes authorize.json issues, plus the decoded form of a
     * fixed Base64 literal.
     */
    public static void main(String[] args) {
        String code = UUID.randomUUID().toString();
        System.out.println(code.replace("-", ""));
        System.out.println(new String (Base64.getDecoder().decode("cWpjbG91ZDg4ODpxamNsb3VkODg4bW05OTk=")));
    }



}
