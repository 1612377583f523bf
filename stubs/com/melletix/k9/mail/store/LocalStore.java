/*
 * Stand-in for K9 mail's LocalStore (com.melletix.k9.mail.store.LocalStore, not to be had): the copies
 * of an account's mail kept on this device, one folder per mail folder: each message's text as a MIME
 * file under the app's files, its attachments under StorageManager's attachment directory.
 */
package com.melletix.k9.mail.store;

import android.content.Context;

import com.melletix.k9.Account;
import com.melletix.k9.mail.Folder;
import com.melletix.k9.mail.Message;
import com.melletix.k9.mail.MessagingException;
import com.melletix.k9.mail.Store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.mail.Session;
import javax.mail.internet.MimeMessage;

public class LocalStore extends Store {
    private static final Map<String, LocalStore> stores = new HashMap<>();
    private static final String UID_HEADER = "X-Remote-Uid";
    private final File root;
    private final File attachmentRoot;
    private final Session session = Session.getInstance(new java.util.Properties());

    private LocalStore(File root, File attachmentRoot) {
        this.root = root;
        this.attachmentRoot = attachmentRoot;
    }

    public static synchronized LocalStore getInstance(Account account, Context context) {
        File root = new File(context.getFilesDir(), "k9/" + account.getUuid());
        LocalStore store = stores.get(root.getPath());
        if (store == null) {
            store = new LocalStore(root, StorageManager.getInstance(context).getAttachmentDirectory(account.getUuid(), "ExternalStorage"));
            stores.put(root.getPath(), store);
        }
        return store;
    }

    @Override
    public LocalFolder getFolder(String name) {
        return new LocalFolder(name);
    }

    private synchronized long nextId() throws IOException {
        root.mkdirs();
        File counter = new File(root, "next_id");
        long id = counter.exists() ? Long.parseLong(new String(Files.readAllBytes(counter.toPath()), StandardCharsets.UTF_8).trim()) : 1;
        Files.write(counter.toPath(), String.valueOf(id + 1).getBytes(StandardCharsets.UTF_8));
        return id;
    }

    private static long sizeOf(File file) {
        if (!file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) for (File child : children) size += sizeOf(child);
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) for (File child : children) delete(child);
        file.delete();
    }

    public class LocalFolder extends Folder {
        private final File dir;

        LocalFolder(String name) {
            try {
                dir = new File(root, URLEncoder.encode(name, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void open(OpenMode mode) {
            dir.mkdirs();
        }

        @Override
        public void close() {
        }

        @Override
        public Message[] getMessages(int count) throws MessagingException {
            List<LocalMessage> messages = new ArrayList<>();
            File[] dirs = dir.listFiles();
            if (dirs != null) {
                for (File messageDir : dirs) {
                    if (new File(messageDir, "message.eml").exists()) messages.add(new LocalMessage(messageDir));
                }
            }
            Collections.sort(messages, new Comparator<LocalMessage>() {
                @Override
                public int compare(LocalMessage a, LocalMessage b) {
                    Date da = a.getSentDate(), db = b.getSentDate();
                    return Long.compare(db == null ? 0 : db.getTime(), da == null ? 0 : da.getTime());
                }
            });
            if (count > 0 && messages.size() > count) messages = messages.subList(0, count);
            return messages.toArray(new Message[0]);
        }

        /** Stores copies of the messages; one already held (same server id) is not stored twice. */
        @Override
        public void appendMessages(Message[] messages) throws MessagingException {
            Set<String> held = new HashSet<>();
            for (Message message : getMessages(0)) held.add(message.getUid());
            try {
                for (Message message : messages) {
                    if (message.getUid() != null && held.contains(message.getUid())) continue;
                    long id = nextId();
                    File messageDir = new File(dir, String.valueOf(id));
                    messageDir.mkdirs();
                    MimeMessage mime = message.toMimeMessage(session, false);
                    if (message.getUid() != null) mime.setHeader(UID_HEADER, message.getUid());
                    try (OutputStream out = new FileOutputStream(new File(messageDir, "message.eml"))) {
                        mime.writeTo(out);
                    }
                    for (Message.Attachment attachment : message.getAttachments()) {
                        File attachmentDir = new File(attachmentRoot, String.valueOf(id));
                        attachmentDir.mkdirs();
                        Files.write(new File(attachmentDir, new File(attachment.name).getName()).toPath(), attachment.getData());
                    }
                }
            } catch (IOException | javax.mail.MessagingException e) {
                throw new MessagingException("cannot store message: " + e.getMessage(), e);
            }
        }

        /** Makes this folder hold the server's messages: new ones stored, those gone from the server dropped. */
        public void synchronize(Message[] serverMessages) throws MessagingException {
            Set<String> onServer = new HashSet<>();
            for (Message message : serverMessages) onServer.add(message.getUid());
            List<Message> gone = new ArrayList<>();
            for (Message message : getMessages(0)) {
                if (message.getUid() != null && !onServer.contains(message.getUid())) gone.add(message);
            }
            deleteMessages(gone.toArray(new Message[0]));
            appendMessages(serverMessages);
        }

        @Override
        public void moveMessages(Message[] messages, String folderName) {
            LocalFolder target = getFolder(folderName);
            target.open(OpenMode.READ_WRITE);
            for (Message message : messages) {
                String id = String.valueOf(((LocalMessage) message).getId());
                new File(dir, id).renameTo(new File(target.dir, id));
            }
        }

        @Override
        public void deleteMessages(Message[] messages) {
            for (Message message : messages) {
                String id = String.valueOf(((LocalMessage) message).getId());
                delete(new File(dir, id));
                delete(new File(attachmentRoot, id));
            }
        }

        /** The messages sent more than that many days ago. */
        public Message[] searchOverdueMessage(int days) throws MessagingException {
            long limit = System.currentTimeMillis() - days * 24L * 3600 * 1000;
            List<Message> overdue = new ArrayList<>();
            for (Message message : getMessages(0)) {
                if (message.getSentDate() != null && message.getSentDate().getTime() < limit) overdue.add(message);
            }
            return overdue.toArray(new Message[0]);
        }

        /** The bytes the messages' stored attachments take; removed when isDelete. */
        public long deleteOverdueMessageAttam(Message[] messages, boolean isDelete) {
            long size = 0;
            for (Message message : messages) {
                if (!(message instanceof LocalMessage)) continue;
                File attachmentDir = new File(attachmentRoot, String.valueOf(((LocalMessage) message).getId()));
                size += sizeOf(attachmentDir);
                if (isDelete) delete(attachmentDir);
            }
            return size;
        }
    }

    public class LocalMessage extends Message {
        private final long id;

        LocalMessage(File messageDir) throws MessagingException {
            super(read(messageDir), null);
            id = Long.parseLong(messageDir.getName());
            try {
                String[] uid = read(messageDir).getHeader(UID_HEADER);
                this.uid = uid == null ? null : uid[0];
            } catch (javax.mail.MessagingException e) {
                throw new MessagingException(e.getMessage(), e);
            }
            File[] files = new File(attachmentRoot, String.valueOf(id)).listFiles();
            if (files != null) for (File file : files) attachments.add(new Attachment(file.getName(), file));
        }

        public long getId() {
            return id;
        }
    }

    private MimeMessage read(File messageDir) throws MessagingException {
        try (InputStream in = new FileInputStream(new File(messageDir, "message.eml"))) {
            return new MimeMessage(session, in);
        } catch (IOException | javax.mail.MessagingException e) {
            throw new MessagingException("cannot read stored message: " + e.getMessage(), e);
        }
    }
}
