// Stand-in for com.cgutman.adblib.AdbConnection (adblib, not served). The ADB wire protocol is
// replaced by a line protocol: connect() sends "CNXN <public key>" and waits for a line starting
// with "CNXN"; open(dest) sends "OPEN <dest>" and waits for "OKAY"; the stream then carries text.
package com.cgutman.adblib;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

public class AdbConnection {

    private final Socket socket;
    private final AdbCrypto crypto;
    private BufferedReader reader;
    private OutputStream out;
    private boolean connected;

    private AdbConnection(Socket socket, AdbCrypto crypto) {
        this.socket = socket;
        this.crypto = crypto;
    }

    public static AdbConnection create(Socket socket, AdbCrypto crypto) throws IOException {
        return new AdbConnection(socket, crypto);
    }

    public void connect() throws IOException, InterruptedException {
        reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "US-ASCII"));
        out = socket.getOutputStream();
        out.write(("CNXN " + (crypto == null ? "" : crypto.getPublicKeyText()) + "\n").getBytes("US-ASCII"));
        out.flush();
        String line = reader.readLine();
        if (line == null || !line.startsWith("CNXN")) {
            throw new IOException("ADB connection refused");
        }
        connected = true;
    }

    public AdbStream open(String destination) throws UnsupportedEncodingException, IOException, InterruptedException {
        if (!connected) {
            throw new IOException("not connected");
        }
        out.write(("OPEN " + destination + "\n").getBytes("US-ASCII"));
        out.flush();
        String line = reader.readLine();
        if (line == null || !line.startsWith("OKAY")) {
            throw new IOException("stream refused: " + destination);
        }
        return new AdbStream(socket, reader, out);
    }
}
