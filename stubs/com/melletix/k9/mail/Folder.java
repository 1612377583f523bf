/*
 * Stand-in for K9 mail's Folder (com.melletix.k9.mail.Folder, not to be had): one mail folder, on the
 * server or on this device.
 */
package com.melletix.k9.mail;

public abstract class Folder {
    public enum OpenMode {READ_WRITE, READ_ONLY}

    public abstract void open(OpenMode mode) throws MessagingException;

    public abstract void close();

    /** The newest messages first, at most count of them (all when count is 0 or less). */
    public abstract Message[] getMessages(int count) throws MessagingException;

    public abstract void appendMessages(Message[] messages) throws MessagingException;

    /** Moves the messages into the folder of that name on the same store. */
    public abstract void moveMessages(Message[] messages, String folderName) throws MessagingException;

    public abstract void deleteMessages(Message[] messages) throws MessagingException;
}
