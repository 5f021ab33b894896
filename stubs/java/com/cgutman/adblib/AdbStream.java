// Stand-in for com.cgutman.adblib.AdbStream (adblib, not served): a text stream over the
// connection (see AdbConnection).
package com.cgutman.adblib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

public class AdbStream {

    private final Socket socket;
    private final BufferedReader reader;
    private final OutputStream out;
    private volatile boolean closed;

    AdbStream(Socket socket, BufferedReader reader, OutputStream out) {
        this.socket = socket;
        this.reader = reader;
        this.out = out;
    }

    /** The next line the peer sent (with its newline); closes the stream at its end. */
    public byte[] read() throws InterruptedException, IOException {
        String line = reader.readLine();
        if (line == null) {
            closed = true;
            throw new IOException("stream closed");
        }
        return (line + "\n").getBytes("US-ASCII");
    }

    public void write(String payload) throws IOException, InterruptedException {
        if (closed) {
            throw new IOException("stream closed");
        }
        out.write(payload.getBytes("UTF-8"));
        out.flush();
    }

    public void close() throws IOException {
        closed = true;
        socket.close();
    }

    public boolean isClosed() {
        return closed;
    }
}
