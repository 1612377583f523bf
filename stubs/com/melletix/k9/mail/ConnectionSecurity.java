/*
 * Stand-in for K9 mail's ConnectionSecurity (com.melletix.k9.mail.ConnectionSecurity, not to be had):
 * how a mail server connection is secured: over SSL/TLS from the start, or by STARTTLS, which the
 * REQUIRED form insists on and the OPTIONAL form uses when the server offers it.
 */
package com.melletix.k9.mail;

/**
 * Lacks K9 mail's NONE, for unencrypted connections.
 */
public enum ConnectionSecurity {
    STARTTLS_OPTIONAL,
    STARTTLS_REQUIRED,
    SSL_TLS_OPTIONAL,
    SSL_TLS_REQUIRED
}
