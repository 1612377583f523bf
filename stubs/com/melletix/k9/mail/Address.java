/*
 * Stand-in for K9 mail's Address (com.melletix.k9.mail.Address, not to be had): an e-mail address with
 * its display name, over Jakarta Mail's InternetAddress.
 */
package com.melletix.k9.mail;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class Address {
    private final String mAddress;
    private final String mPersonal;

    public Address(String address, String personal) {
        mAddress = address;
        mPersonal = personal;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getPersonal() {
        return mPersonal;
    }

    /** Addresses typed as "Name <a@b>, c@d"; throws on one that is not an address. */
    public static Address[] parse(String text) throws MessagingException {
        // Unlike K9 mail's Address.parse, which declares no exception, text that is not an address
        // throws here.
        List<Address> addresses = new ArrayList<>();
        try {
            for (InternetAddress address : InternetAddress.parse(text == null ? "" : text, true)) {
                addresses.add(new Address(address.getAddress(), address.getPersonal()));
            }
        } catch (AddressException e) {
            throw new MessagingException(e.getMessage(), e);
        }
        return addresses.toArray(new Address[0]);
    }

    InternetAddress toInternetAddress() throws MessagingException {
        try {
            return new InternetAddress(mAddress, mPersonal, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new MessagingException(e.getMessage(), e);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Address && mAddress != null && mAddress.equalsIgnoreCase(((Address) o).mAddress);
    }

    @Override
    public int hashCode() {
        return mAddress == null ? 0 : mAddress.toLowerCase().hashCode();
    }

    @Override
    public String toString() {
        if (mPersonal == null || mPersonal.isEmpty()) return mAddress;
        return "\"" + mPersonal.replace("\"", "") + "\" <" + mAddress + ">";
    }
}
