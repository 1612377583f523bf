/*
 * Stand-in for K9 mail's Transport (com.melletix.k9.mail.Transport, not to be had): sends mail through
 * the SMTP server of the account's transport URI, by Jakarta Mail.
 */
package com.melletix.k9.mail;

import com.melletix.k9.Account;

import java.util.ArrayList;
import java.util.List;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public class Transport {
    private final ServerSettings server;

    private Transport(ServerSettings server) {
        this.server = server;
    }

    public static String createTransportUri(ServerSettings server) {
        return server.toUri();
    }

    public static Transport getInstance(Account account) throws MessagingException {
        if (account.getTransportUri() == null) throw new MessagingException("no mail server set");
        return new Transport(ServerSettings.fromUri(account.getTransportUri()));
    }

    public void sendMessage(Message message) throws MessagingException {
        List<Address> recipients = new ArrayList<>();
        for (Message.RecipientType type : Message.RecipientType.values()) {
            for (Address address : message.getRecipients(type)) recipients.add(address);
        }
        if (recipients.isEmpty()) throw new MessagingException("no recipients");
        Session session = Session.getInstance(Store.sessionProperties(server, "smtp"));
        try {
            MimeMessage mime = message.toMimeMessage(session, true);
            javax.mail.Address[] to = new javax.mail.Address[recipients.size()];
            for (int i = 0; i < to.length; i++) to[i] = recipients.get(i).toInternetAddress();
            javax.mail.Transport transport = session.getTransport();
            try {
                transport.connect(server.host, server.port, server.username, server.password);
                transport.sendMessage(mime, to);
            } finally {
                transport.close();
            }
        } catch (javax.mail.MessagingException e) {
            throw new MessagingException(e.getMessage(), e);
        }
    }
}
