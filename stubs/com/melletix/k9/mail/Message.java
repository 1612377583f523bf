/*
 * Stand-in for K9 mail's Message (com.melletix.k9.mail.Message, not to be had): one mail with its
 * sender, recipients, subject, date, text and attachments; read from and written as a Jakarta Mail
 * MimeMessage.
 */
package com.melletix.k9.mail;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;

public class Message {
    public enum RecipientType {TO, CC, BCC}

    /** An attached file: its bytes, or where they are kept. */
    public static class Attachment {
        public final String name;
        private final byte[] data;
        private final File file;

        public Attachment(String name, byte[] data) {
            this(name, data, null);
        }

        public Attachment(String name, File file) {
            this(name, null, file);
        }

        private Attachment(String name, byte[] data, File file) {
            this.name = name;
            this.data = data;
            this.file = file;
        }

        public byte[] getData() throws IOException {
            return data != null ? data : Files.readAllBytes(file.toPath());
        }
    }

    protected String uid;
    private String subject;
    private Address from;
    private final Map<RecipientType, Address[]> recipients = new EnumMap<>(RecipientType.class);
    private Date sentDate;
    private String body = "";
    protected final List<Attachment> attachments = new ArrayList<>();

    public Message() {
    }

    /** Read from a stored or fetched mail; uid is the server's id of it, or null. */
    protected Message(MimeMessage mime, String uid) throws MessagingException {
        this.uid = uid;
        try {
            subject = mime.getSubject();
            javax.mail.Address[] senders = mime.getFrom();
            if (senders != null && senders.length > 0) from = toAddresses(senders)[0];
            recipients.put(RecipientType.TO, toAddresses(mime.getRecipients(javax.mail.Message.RecipientType.TO)));
            recipients.put(RecipientType.CC, toAddresses(mime.getRecipients(javax.mail.Message.RecipientType.CC)));
            recipients.put(RecipientType.BCC, toAddresses(mime.getRecipients(javax.mail.Message.RecipientType.BCC)));
            sentDate = mime.getSentDate();
            readPart(mime);
        } catch (javax.mail.MessagingException | IOException e) {
            throw new MessagingException("cannot read message: " + e.getMessage(), e);
        }
    }

    private void readPart(Part part) throws javax.mail.MessagingException, IOException {
        String fileName = part.getFileName();
        if (part.isMimeType("multipart/*")) {
            Multipart multipart = (Multipart) part.getContent();
            for (int i = 0; i < multipart.getCount(); i++) readPart(multipart.getBodyPart(i));
        } else if (fileName != null || Part.ATTACHMENT.equalsIgnoreCase(part.getDisposition())) {
            String name = fileName == null ? "attachment" : javax.mail.internet.MimeUtility.decodeText(fileName);
            try (InputStream in = part.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                attachments.add(new Attachment(name, out.toByteArray()));
            }
        } else if (part.isMimeType("text/plain") && body.isEmpty()) {
            body = String.valueOf(part.getContent());
        } else if (part.isMimeType("text/html") && body.isEmpty()) {
            body = String.valueOf(part.getContent()).replaceAll("<[^>]*>", "").trim();
        }
    }

    private static Address[] toAddresses(javax.mail.Address[] addresses) {
        if (addresses == null) return new Address[0];
        Address[] result = new Address[addresses.length];
        for (int i = 0; i < addresses.length; i++) {
            InternetAddress address = (InternetAddress) addresses[i];
            result[i] = new Address(address.getAddress(), address.getPersonal());
        }
        return result;
    }

    /** The mail as MIME, with or without its attachments. */
    public MimeMessage toMimeMessage(Session session, boolean withAttachments) throws MessagingException {
        try {
            MimeMessage mime = new MimeMessage(session);
            if (from != null) mime.setFrom(from.toInternetAddress());
            for (RecipientType type : RecipientType.values()) {
                Address[] addresses = getRecipients(type);
                InternetAddress[] internet = new InternetAddress[addresses.length];
                for (int i = 0; i < addresses.length; i++) internet[i] = addresses[i].toInternetAddress();
                if (internet.length > 0) mime.setRecipients(type == RecipientType.TO ? javax.mail.Message.RecipientType.TO
                        : type == RecipientType.CC ? javax.mail.Message.RecipientType.CC : javax.mail.Message.RecipientType.BCC, internet);
            }
            mime.setSubject(subject == null ? "" : subject, "UTF-8");
            mime.setSentDate(sentDate == null ? new Date() : sentDate);
            if (withAttachments && !attachments.isEmpty()) {
                MimeMultipart multipart = new MimeMultipart();
                MimeBodyPart text = new MimeBodyPart();
                text.setText(body, "UTF-8");
                multipart.addBodyPart(text);
                for (Attachment attachment : attachments) {
                    MimeBodyPart part = new MimeBodyPart();
                    part.setDataHandler(new DataHandler(new ByteArrayDataSource(attachment.getData(),
                            com.melletix.k9.mail.internet.MimeUtility.getMimeTypeByExtension(attachment.name))));
                    part.setFileName(javax.mail.internet.MimeUtility.encodeText(attachment.name, "UTF-8", null));
                    part.setDisposition(Part.ATTACHMENT);
                    multipart.addBodyPart(part);
                }
                mime.setContent(multipart);
            } else {
                mime.setText(body, "UTF-8");
            }
            mime.saveChanges();
            return mime;
        } catch (javax.mail.MessagingException | IOException e) {
            throw new MessagingException("cannot build message: " + e.getMessage(), e);
        }
    }

    public String getUid() { return uid; }
    public String getSubject() { return subject; }
    public void setSubject(String subject) { this.subject = subject; }
    public Address[] getFrom() { return from == null ? new Address[0] : new Address[]{from}; }
    public void setFrom(Address from) { this.from = from; }

    public Address[] getRecipients(RecipientType type) {
        Address[] addresses = recipients.get(type);
        return addresses == null ? new Address[0] : addresses;
    }

    public void setRecipients(RecipientType type, Address[] addresses) { recipients.put(type, addresses); }
    public Date getSentDate() { return sentDate; }
    public void setSentDate(Date sentDate) { this.sentDate = sentDate; }
    public String getBody() { return body; }
    public void setBody(String body) { this.body = body == null ? "" : body; }
    public List<Attachment> getAttachments() { return attachments; }
    public void addAttachment(Attachment attachment) { attachments.add(attachment); }
}
