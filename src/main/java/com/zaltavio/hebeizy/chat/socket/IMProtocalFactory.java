/*
 * Supplies the MINA codec that frames IM traffic. Each packet is "ZYIM", a length, eight check
 * characters, then a UTF-8 XML or JSON body. The decoder finds where the body starts, reads the
 * length from the header, and emits the body string once that many bytes have arrived.
 */
package com.zaltavio.hebeizy.chat.socket;

import java.nio.charset.Charset;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.CumulativeProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolCodecFactory;
import org.apache.mina.filter.codec.ProtocolDecoder;
import org.apache.mina.filter.codec.ProtocolDecoderOutput;
import org.apache.mina.filter.codec.ProtocolEncoder;

/**
 * 协议编解码工厂<br>
 * 报文格式（IMParket.buildPocket）："ZYIM" + 报文长度 + "0000" + "0000" + 报文（XML或JSON），
 * 长度为报文的UTF-8字节数；服务器回执用同一格式，解码后交给处理器的是报文字符串
 */
public class IMProtocalFactory implements ProtocolCodecFactory {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * A single encoder and decoder pair serves every session. CumulativeProtocolDecoder keeps each
     * session's leftover bytes with that session, not in the decoder object.
     */
    private final IMProtocalEncoder encoder = new IMProtocalEncoder(UTF8);
    private final IMProtocalDecoder decoder = new IMProtocalDecoder();

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }

    /**
     * 按报文头拆包：不足一个完整报文时等待后续数据
     */
    static class IMProtocalDecoder extends CumulativeProtocolDecoder {
        private static final String FLAG = "ZYIM";
        private static final int CHECK_LEN = 8;

        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) throws Exception {
            // Remembers where this packet begins, so the position can be rewound if the body is
            // still incomplete.
            int start = in.position();
            int limit = in.limit();
            // 报文头长度为 4 位标识 + 不定宽的长度 + 8 位校验，正文以 '<' 或 '{' 开始
            int bodyStart = -1;
            // Scans at most the first 32 bytes for the body start. If none is found there, it
            // returns false and the bytes stay buffered for the next read.
            for (int i = start; i < limit && i < start + 32; i++) {
                byte b = in.get(i);
                if (b == '<' || b == '{') {
                    bodyStart = i;
                    break;
                }
            }
            if (bodyStart < 0) {
                return false;
            }
            // Reading the header moves the position to the first body byte.
            byte[] head = new byte[bodyStart - start];
            in.get(head);
            String headStr = new String(head, UTF8);
            // A header needs the flag, at least one length character and the eight check
            // characters, so at least 13 characters. Anything shorter, or one without the flag, is
            // skipped.
            if (!headStr.startsWith(FLAG) || headStr.length() < FLAG.length() + CHECK_LEN + 1) {
                // 不是报文头：丢弃到正文开始处
                return true;
            }
            // The length is whatever sits between the flag and the last eight characters. For
            // example, "ZYIM12300000000" gives substring(4, 7) = "123", so the body is 123 bytes.
            int length = Integer.parseInt(headStr.substring(FLAG.length(), headStr.length() - CHECK_LEN).trim());
            if (in.remaining() < length) {
                // The body has not fully arrived, so the header is put back and decoding waits for
                // more data.
                in.position(start);
                return false;
            }
            byte[] body = new byte[length];
            in.get(body);
            // The body is decoded as UTF-8 because the length counts UTF-8 bytes, not characters.
            // Returning true lets the decoder loop on any bytes left over.
            out.write(new String(body, UTF8));
            return true;
        }
    }
}
