/*
 * Runs one connection per connect call on its own thread: run opens a plain or TLS socket, sends
 * the opening handshake, then reads frames until the stream ends or a closing frame arrives. Every
 * outcome reaches the handler on that thread: onOpen after a good handshake, onMessage for each
 * text frame, onError for any exception, and always onClose last. Nothing is sent after the
 * handshake. mRandom supplies the draft-76 keys and key3.
 */
package com.dalvenix.adk.net.nwebsocket;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * Client for the hixie-75/76 drafts of the WebSocket protocol. connect() starts a thread named by
 * the id that opens the socket, does the handshake and then reports each 0x00..0xFF text frame to
 * the handler until the server closes.
 */
public class NWebSocket implements Runnable {

    public enum Draft {
        DRAFT75, DRAFT76
    }

    private final NWebSocketEventHandler mHandler;
    private final URI mUri;
    private final Draft mDraft;
    private final String mId;
    private final Random mRandom = new Random();

    public NWebSocket(NWebSocketEventHandler handler, URI uri, Draft draft, String id) {
        mHandler = handler;
        mUri = uri;
        mDraft = draft;
        mId = id;
    }

    public Thread connect() {
        Thread thread = new Thread(this, mId);
        thread.start();
        return thread;
    }

    @Override
    public void run() {
        Socket socket = null;
        try {
            boolean secure = "wss".equalsIgnoreCase(mUri.getScheme());
            // An explicit port wins; otherwise 443 for wss and 80 for any other scheme.
            int port = mUri.getPort() != -1 ? mUri.getPort() : (secure ? 443 : 80);
            socket = secure ? SSLSocketFactory.getDefault().createSocket(mUri.getHost(), port)
                    : new Socket(mUri.getHost(), port);
            if (secure) {
                SSLSocket sslSocket = (SSLSocket) socket;
                // The hostname is verified after the TLS handshake, since the socket factory alone
                // does not check that the certificate names the host.
                sslSocket.startHandshake();
                if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(mUri.getHost(), sslSocket.getSession())) {
                    throw new SSLPeerUnverifiedException("Hostname not verified: " + mUri.getHost());
                }
            }
            InputStream in = socket.getInputStream();
            handshake(socket.getOutputStream(), in, port);
            mHandler.onOpen();
            readFrames(in);
        } catch (Exception e) {
            mHandler.onError(e);
        } finally {
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    // closing anyway
                }
            }
            // Also runs after onError, so onClose is always the handler's last call, even when
            // connecting failed.
            mHandler.onClose();
        }
    }

    private void handshake(OutputStream out, InputStream in, int port) throws Exception {
        // An empty path becomes "/", and the raw query is appended without decoding.
        String path = mUri.getRawPath() == null || mUri.getRawPath().length() == 0 ? "/" : mUri.getRawPath();
        if (mUri.getRawQuery() != null) {
            path += "?" + mUri.getRawQuery();
        }
        // The port is left out only for 80 or 443, whatever the scheme.
        String host = mUri.getHost() + (port == 80 || port == 443 ? "" : ":" + port);
        StringBuilder request = new StringBuilder();
        request.append("GET ").append(path).append(" HTTP/1.1\r\n")
                .append("Upgrade: WebSocket\r\n")
                .append("Connection: Upgrade\r\n")
                .append("Host: ").append(host).append("\r\n")
                .append("Origin: http://").append(mUri.getHost()).append("\r\n");
        byte[] challenge = null;
        byte[] key3 = null;
        if (mDraft == Draft.DRAFT76) {
            long[] numbers = new long[2];
            for (int i = 0; i < 2; i++) {
                // Each key hides number*spaces with 1 to 12 spaces. The number is kept below
                // 4294967295/spaces, so the product fits in an unsigned 32 bits; with 4 spaces the
                // number stays below 1073741823.
                int spaces = 1 + mRandom.nextInt(12);
                numbers[i] = (long) (mRandom.nextDouble() * (4294967295L / spaces));
                request.append("Sec-WebSocket-Key").append(i + 1).append(": ")
                        .append(createKey(numbers[i] * spaces, spaces)).append("\r\n");
            }
            key3 = new byte[8];
            mRandom.nextBytes(key3);
            ByteBuffer buffer = ByteBuffer.allocate(16);
            // The challenge is the MD5 of both numbers as big-endian 32-bit values followed by
            // key3; the int cast keeps the low 32 bits, which hold the whole value.
            buffer.putInt((int) numbers[0]).putInt((int) numbers[1]).put(key3);
            challenge = MessageDigest.getInstance("MD5").digest(buffer.array());
        }
        request.append("\r\n");
        out.write(request.toString().getBytes("UTF-8"));
        if (key3 != null) {
            // key3 goes after the blank line as the raw 8-byte body.
            out.write(key3);
        }
        out.flush();

        String status = readLine(in);
        // Only an HTTP/1.1 101 status passes; anything else ends the connection through onError.
        if (!status.startsWith("HTTP/1.1 101")) {
            throw new IOException("Handshake failed: " + status);
        }
        // Header contents are not checked; the empty line ends them.
        while (readLine(in).length() > 0) {
            // skip the response headers
        }
        if (challenge != null) {
            // The draft-76 reply is 16 bytes after the headers and must equal the expected MD5.
            byte[] reply = new byte[16];
            for (int i = 0; i < reply.length; i++) {
                reply[i] = (byte) readByte(in);
            }
            if (!Arrays.equals(challenge, reply)) {
                throw new IOException("Handshake failed: bad challenge response");
            }
        }
    }

    /**
     * The key of draft 76: the product with random non-digit characters and the given number of
     * spaces mixed in, never a space at either end.
     */
    private String createKey(long product, int spaces) {
        StringBuilder key = new StringBuilder(Long.toString(product));
        int extra = 1 + mRandom.nextInt(12);
        for (int i = 0; i < extra; i++) {
            // Characters come from 0x21..0x2F or 0x3A..0x7E, so none is a digit or space and the
            // product can still be read back.
            char c = (char) (mRandom.nextBoolean() ? 0x21 + mRandom.nextInt(15) : 0x3A + mRandom.nextInt(69));
            key.insert(mRandom.nextInt(key.length() + 1), c);
        }
        for (int i = 0; i < spaces; i++) {
            // Positions 1 to length-1 keep spaces off both ends.
            key.insert(1 + mRandom.nextInt(key.length() - 1), ' ');
        }
        return key.toString();
    }

    private void readFrames(InputStream in) throws IOException {
        int type;
        // End of stream between frames ends reading without an error.
        while ((type = in.read()) != -1) {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // A clear high bit marks a text frame, read until the 0xFF terminator.
            if ((type & 0x80) == 0) {
                int b;
                // A stream ending mid-frame throws EOFException, which run reports through
                // onError.
                while ((b = readByte(in)) != 0xFF) {
                    data.write(b);
                }
                mHandler.onMessage(data.toByteArray());
            } else {
                long length = 0;
                int b;
                do {
                    b = readByte(in);
                    // Lengths are base-128, most significant group first, with the high bit
                    // meaning more follows: bytes 0x81 0x05 give 1*128+5 = 133.
                    length = length * 128 + (b & 0x7F);
                } while ((b & 0x80) != 0);
                // Type 0xFF with length 0 is the closing frame, so returning ends run normally.
                if (type == 0xFF && length == 0) {
                    return;
                }
                // Other length-prefixed frames are read and discarded.
                for (long i = 0; i < length; i++) {
                    readByte(in);
                }
            }
        }
    }

    private static int readByte(InputStream in) throws IOException {
        int b = in.read();
        if (b == -1) {
            throw new EOFException();
        }
        return b;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = readByte(in)) != '\n') {
            // Carriage returns are dropped anywhere in the line, so CRLF and bare LF endings both
            // work.
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("UTF-8");
    }
}
