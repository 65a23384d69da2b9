/*
 * Drives the OAuth endpoints through MockMvc against the full application context. The authorize
 * endpoint hands out a code, the token endpoint trades it for the ticket, and the userInfo
 * endpoint echoes session and header fields; main prints a code. The tests rely on ticket
 * ticket-demo, client hsreport and secret hsreport-secret. The login name demo must come from the
 * session found for that ticket.
 */
package cn.com.qj.bff.controller.os;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Base64;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
class OauthConfigConTest {

    @Autowired
    private MockMvc mockMvc;

    /**
     * Returns the redirect target rather than the body, so success and refusal are both checked as
     * URLs. The ticket header stands for a logged-in user.
     */
    private String authorize(String clientId, String redirectUri) throws Exception {
        return mockMvc.perform(get("/web/os/oauth/authorize.json").param("client_id", clientId).param("redirect_uri", redirectUri).header("ticketTokenid", "ticket-demo"))
                .andReturn().getResponse().getRedirectedUrl();
    }

    private ResultActions token(String code, String secret) throws Exception {
        // For secret s the header is Basic plus the Base64 of hsreport:s.
        String basic = "Basic " + Base64.getEncoder().encodeToString(("hsreport:" + secret).getBytes());
        return mockMvc.perform(get("/web/os/oauth/token.json").param("code", code).header("Authorization", basic));
    }

    @Test
    void authorizeGivesCodeOnlyToClient() throws Exception {
        // A known client with its own redirect gets a 32-hex-digit code appended. An unknown
        // client or a mismatched redirect is sent to the fixed callback with no code.
        assertTrue(authorize("hsreport", "http://localhost/cb").matches("http://localhost/cb\\?code=[0-9a-f]{32}"));
        assertTrue(authorize("other", "http://other/cb").equals("http://localhost/cb"));
        assertTrue(authorize("hsreport", "http://other/cb").equals("http://localhost/cb"));
    }

    @Test
    void tokenTakesCodeOnce() throws Exception {
        // Takes everything after code= from the redirect, which is the 32-hex-digit code.
        String code = authorize("hsreport", "http://localhost/cb").split("code=")[1];
        // Strict matching fails on any extra field, so the reply must hold exactly the ticket and
        // an expiry of 6000.
        token(code, "hsreport-secret").andExpect(content().json("{'access_token':'ticket-demo','expires_in':6000}", true));
        // Reusing a code that was already exchanged is refused, so each code works once.
        token(code, "hsreport-secret").andExpect(content().string("auth_code错误"));
        // Without the Authorization header the call gets the missing-parameter message.
        mockMvc.perform(get("/web/os/oauth/token.json").param("code", code)).andExpect(content().string("缺少参数"));
        // A wrong secret yields the key-check error message.
        token(code, "wrong").andExpect(content().string("秘钥id和校验校验错误"));
    }

    @Test
    void userInfoAnswersSessionUser() throws Exception {
        mockMvc.perform(get("/web/os/oauth/userInfo.json").param("token", "ticket-demo").header("ticketTokenid", "ticket-demo")
                .header("tenantCode", "t").header("memberCode", "m").header("channelCode", "c"))
                .andExpect(content().json("{'sys.loginName':'demo','sys.tenant_code':'t','qj.tenant_code':'t','member_code':'m','dis_channel':'c'}"));
        // A token parameter that differs from the ticket header is refused, even though a session
        // exists for the header.
        mockMvc.perform(get("/web/os/oauth/userInfo.json").param("token", "other").header("ticketTokenid", "ticket-demo"))
                .andExpect(content().string("token为空"));
    }

    @Test
    void mainPrintsCode() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Captures stdout while main runs; finally restores it even if main throws.
        System.setOut(new PrintStream(printed));
        try {
            OauthConfigCon.main(null);
        } finally {
            System.setOut(out);
        }
        // (?s) lets .* span the remaining lines, so only the first printed line must be exactly 32
        // hex digits.
        assertTrue(printed.toString().matches("(?s)[0-9a-f]{32}\\R.*"));
    }
}
