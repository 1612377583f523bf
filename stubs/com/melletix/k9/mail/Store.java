/*
 * Stand-in for K9 mail's Store (com.melletix.k9.mail.Store, not to be had): a store of mail folders.
 * The server's store hands the work to Jakarta Mail's IMAP client, at the host, port and security of
 * the account's store URI.
 */
package com.melletix.k9.mail;

import com.melletix.k9.Account;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Session;
import javax.mail.UIDFolder;
import javax.mail.internet.MimeMessage;

public abstract class Store {

    public static String createStoreUri(ServerSettings server) {
        return server.toUri();
    }

    public static Store getRemoteInstance(Account account) throws MessagingException {
        if (account.getStoreUri() == null) throw new MessagingException("no mail server set");
        return new ImapStore(ServerSettings.fromUri(account.getStoreUri()));
    }

    public abstract Folder getFolder(String name) throws MessagingException;

    /** Jakarta Mail's settings for a server: its address, time-outs and how it is secured. */
    static Properties sessionProperties(ServerSettings server, String protocol) {
        boolean ssl = server.connectionSecurity == ConnectionSecurity.SSL_TLS_OPTIONAL
                || server.connectionSecurity == ConnectionSecurity.SSL_TLS_REQUIRED;
        boolean optional = server.connectionSecurity == ConnectionSecurity.SSL_TLS_OPTIONAL
                || server.connectionSecurity == ConnectionSecurity.STARTTLS_OPTIONAL;
        String name = ssl ? protocol + "s" : protocol;
        String prefix = "mail." + name + ".";
        Properties properties = new Properties();
        properties.put("mail.store.protocol", name);
        properties.put("mail.transport.protocol", name);
        properties.put(prefix + "host", server.host);
        properties.put(prefix + "port", String.valueOf(server.port));
        properties.put(prefix + "connectiontimeout", "15000");
        properties.put(prefix + "timeout", "30000");
        properties.put(prefix + "auth", "true");
        properties.put(prefix + "auth.mechanisms", server.authenticationType + " LOGIN");
        if (!ssl) {
            properties.put(prefix + "starttls.enable", "true");
            properties.put(prefix + "starttls.required", String.valueOf(!optional));
        }
        // K9 asks the user to accept a certificate it cannot check; this stand-in accepts the server's
        properties.put(prefix + "ssl.trust", "*");
        return properties;
    }

    private static class ImapStore extends Store {
        private final ServerSettings server;

        ImapStore(ServerSettings server) {
            this.server = server;
        }

        @Override
        public Folder getFolder(String name) {
            return new ImapFolder(this, name);
        }
    }

    private static class ImapFolder extends Folder {
        private final ImapStore store;
        private final String name;
        private Session session;
        private javax.mail.Store connection;
        private javax.mail.Folder folder;

        ImapFolder(ImapStore store, String name) {
            this.store = store;
            this.name = name;
        }

        @Override
        public void open(OpenMode mode) throws MessagingException {
            try {
                session = Session.getInstance(sessionProperties(store.server, "imap"));
                connection = session.getStore();
                connection.connect(store.server.host, store.server.port, store.server.username, store.server.password);
                folder = existing(name);
                folder.open(mode == OpenMode.READ_WRITE ? javax.mail.Folder.READ_WRITE : javax.mail.Folder.READ_ONLY);
            } catch (javax.mail.MessagingException e) {
                close();
                throw new MessagingException(e.getMessage(), e);
            }
        }

        /** The server's folder of that name, made when it is not there yet. */
        private javax.mail.Folder existing(String folderName) throws javax.mail.MessagingException {
            javax.mail.Folder found = connection.getFolder(folderName);
            if (!found.exists()) found.create(javax.mail.Folder.HOLDS_MESSAGES);
            return found;
        }

        @Override
        public void close() {
            try {
                if (folder != null && folder.isOpen()) folder.close(true);
                if (connection != null) connection.close();
            } catch (javax.mail.MessagingException ignored) {
                // already gone
            }
            folder = null;
            connection = null;
        }

        @Override
        public Message[] getMessages(int count) throws MessagingException {
            try {
                int total = folder.getMessageCount();
                int first = count > 0 ? Math.max(1, total - count + 1) : 1;
                javax.mail.Message[] fetched = total == 0 ? new javax.mail.Message[0] : folder.getMessages(first, total);
                FetchProfile profile = new FetchProfile();
                profile.add(UIDFolder.FetchProfileItem.UID);
                folder.fetch(fetched, profile);
                List<Message> messages = new ArrayList<>();
                for (int i = fetched.length - 1; i >= 0; i--) {
                    String uid = String.valueOf(((UIDFolder) folder).getUID(fetched[i]));
                    messages.add(new Message(new MimeMessage((MimeMessage) fetched[i]), uid));
                }
                return messages.toArray(new Message[0]);
            } catch (javax.mail.MessagingException e) {
                throw new MessagingException(e.getMessage(), e);
            }
        }

        @Override
        public void appendMessages(Message[] messages) throws MessagingException {
            try {
                javax.mail.Message[] mime = new javax.mail.Message[messages.length];
                for (int i = 0; i < messages.length; i++) mime[i] = messages[i].toMimeMessage(session, true);
                folder.appendMessages(mime);
            } catch (javax.mail.MessagingException e) {
                throw new MessagingException(e.getMessage(), e);
            }
        }

        private javax.mail.Message[] byUid(Message[] messages) throws javax.mail.MessagingException {
            List<javax.mail.Message> found = new ArrayList<>();
            for (Message message : messages) {
                if (message.getUid() == null) continue;
                javax.mail.Message one = ((UIDFolder) folder).getMessageByUID(Long.parseLong(message.getUid()));
                if (one != null) found.add(one);
            }
            return found.toArray(new javax.mail.Message[0]);
        }

        @Override
        public void moveMessages(Message[] messages, String folderName) throws MessagingException {
            try {
                javax.mail.Message[] found = byUid(messages);
                folder.copyMessages(found, existing(folderName));
                folder.setFlags(found, new Flags(Flags.Flag.DELETED), true);
                folder.expunge();
            } catch (javax.mail.MessagingException e) {
                throw new MessagingException(e.getMessage(), e);
            }
        }

        @Override
        public void deleteMessages(Message[] messages) throws MessagingException {
            try {
                folder.setFlags(byUid(messages), new Flags(Flags.Flag.DELETED), true);
                folder.expunge();
            } catch (javax.mail.MessagingException e) {
                throw new MessagingException(e.getMessage(), e);
            }
        }
    }
}
