package cn.com.qj.bff.core.auth;

public class UserSession {

    private final String userName;
    private final String ticketTokenid;

    public UserSession(String userName, String ticketTokenid) {
        this.userName = userName;
        this.ticketTokenid = ticketTokenid;
    }

    public String getUserName() {
        return userName;
    }

    public String getTicketTokenid() {
        return ticketTokenid;
    }
}
