/*
 * Base task for a named read request that carries a byte payload, where parseResponse sets the
 * public ok flag from a response buffer. Stream and length have no setter here.
 */
package com.igexin.push.f.request;

import com.igexin.base.core.task.BaseTask;

import java.io.InputStream;

public abstract class ReadRequest extends BaseTask {

    String name;
    byte[] data;
    InputStream stream;
    long length;

    public boolean ok;

    public ReadRequest(String name) {
        this.name = name;
    }

    public void setData(byte[] data) {
        this.data = data;
    }


    public void onException(Exception e) {

    }

    public void parseResponse(byte[] resp) {
        // ok is reset first, so a null or short response never keeps an earlier success; the
        // buffer needs at least 7 bytes for indexes 5 and 6.
        ok = false;
        if (resp != null && resp.length >= 7)
            if (resp[5] == 0x6f && resp[6] == 0x6b) // ok
                ok = true;
    }

    public String getName() {
        return name;
    }

    public byte[] getData() {
        return data;
    }

    public InputStream getStream() {
        return stream;
    }

    public long getLength() {
        return length;
    }
}
