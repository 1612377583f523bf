/*
 * Stand-in for K9 mail's MessagingException (com.melletix.k9.mail.MessagingException, not to be had):
 * a mail operation that failed.
 */
package com.melletix.k9.mail;

public class MessagingException extends Exception {
    public MessagingException(String message) {
        super(message);
    }

    public MessagingException(String message, Throwable cause) {
        super(message, cause);
    }
}
