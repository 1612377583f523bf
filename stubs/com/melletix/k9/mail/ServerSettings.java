/*
 * Stand-in for K9 mail's ServerSettings (com.melletix.k9.mail.ServerSettings, not to be had): one mail
 * server's address, security and login; written into and read back from the account's store and
 * transport URIs ("imap+ssl://PLAIN:user:password@host:993").
 */
package com.melletix.k9.mail;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class ServerSettings {
    public final String type;
    public final String host;
    public final int port;
    public final ConnectionSecurity connectionSecurity;
    public final String authenticationType;
    public final String username;
    public final String password;

    public ServerSettings(String type, String host, int port, ConnectionSecurity connectionSecurity,
                          String authenticationType, String username, String password) {
        this.type = type;
        this.host = host;
        this.port = port;
        this.connectionSecurity = connectionSecurity;
        this.authenticationType = authenticationType;
        this.username = username;
        this.password = password;
    }

    private static final String[] SUFFIXES = {"+tls", "+tls+", "+ssl", "+ssl+"};

    String toUri() {
        try {
            return type.toLowerCase() + SUFFIXES[connectionSecurity.ordinal()] + "://" + authenticationType + ":"
                    + URLEncoder.encode(username, "UTF-8") + ":" + URLEncoder.encode(password == null ? "" : password, "UTF-8")
                    + "@" + host + ":" + port;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    static ServerSettings fromUri(String uri) throws MessagingException {
        try {
            URI parsed = new URI(uri);
            String scheme = parsed.getScheme();
            int plus = scheme.indexOf('+');
            if (plus < 0) throw new MessagingException("unsupported server URI " + scheme);
            ConnectionSecurity security = null;
            for (ConnectionSecurity each : ConnectionSecurity.values()) {
                if (SUFFIXES[each.ordinal()].equals(scheme.substring(plus))) security = each;
            }
            if (security == null) throw new MessagingException("unsupported server URI " + scheme);
            String[] login = parsed.getRawUserInfo().split(":", 3);
            return new ServerSettings(scheme.substring(0, plus).toUpperCase(), parsed.getHost(), parsed.getPort(), security,
                    login[0], URLDecoder.decode(login[1], "UTF-8"), login.length > 2 ? URLDecoder.decode(login[2], "UTF-8") : "");
        } catch (Exception e) {
            if (e instanceof MessagingException) throw (MessagingException) e;
            throw new MessagingException("bad server URI", e);
        }
    }
}
