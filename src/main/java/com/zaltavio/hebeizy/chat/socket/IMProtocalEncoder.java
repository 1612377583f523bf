/*
 * Encodes each outgoing MINA message as bytes in the charset given at construction, so the
 * protocol sends plain text strings.
 */
package com.zaltavio.hebeizy.chat.socket;

import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolEncoderAdapter;
import org.apache.mina.filter.codec.ProtocolEncoderOutput;

/**
 * 协议编码<br>
 * 对要发送的指令进行编码
 *
 */
public class IMProtocalEncoder extends ProtocolEncoderAdapter {

    private final Charset charset;


    public IMProtocalEncoder(Charset charset) {
        this.charset = charset;
    }


    @Override
    public void encode(IoSession session, Object message, ProtocolEncoderOutput out) throws Exception {
        // The message is sent as its toString() text, so callers can pass any object whose text
        // form is the command to send.
        final String value = message.toString();
        // A new encoder on each call means concurrent sessions never share a CharsetEncoder, which
        // keeps internal state.
        final CharsetEncoder encoder = charset.newEncoder();

        final IoBuffer buf = IoBuffer.allocate(1024);
        // Auto-expand lets text longer than the 1024-byte starting capacity grow the buffer
        // instead of overflowing.
        buf.setAutoExpand(true);
        if (value != null)
            buf.put(encoder.encode(CharBuffer.wrap(value)));

        // Flip sets the limit to the bytes written and the position back to zero; without it the
        // written buffer would have nothing left to send.
        buf.flip();
        out.write(buf);
    }


    public void dispose() throws Exception {}
}
