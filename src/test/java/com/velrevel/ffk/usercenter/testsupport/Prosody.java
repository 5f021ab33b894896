package com.velrevel.ffk.usercenter.testsupport;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.parts.Localpart;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * Starts the XMPP server of the tests (Debian's prosody through stubs/resources/prosody/run.sh) on a free
 * loopback port with its own state directory, and logs in other accounts of it with Smack.
 */
public final class Prosody {
    public static final String DOMAIN = "box.local";

    private final Process process;
    private final File dir;
    private final int port;

    private Prosody(Process process, File dir, int port) {
        this.process = process;
        this.dir = dir;
        this.port = port;
    }

    public static Prosody start() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        File dir = Files.createTempDirectory("prosody").toFile();
        ProcessBuilder pb = new ProcessBuilder("sh", new File("stubs/resources/prosody/run.sh").getAbsolutePath(),
                String.valueOf(port));
        pb.environment().put("BOX_XMPP_DIR", dir.getAbsolutePath());
        pb.redirectErrorStream(true).redirectOutput(new File(dir, "stdout.txt"));
        Prosody server = new Prosody(pb.start(), dir, port);
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end && server.process.isAlive()) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 200);
                return server;
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        server.stop();
        throw new IllegalStateException("prosody did not open port " + port + " (see " + dir + ")");
    }

    public int port() {
        return port;
    }

    /** Connects, registers the account in band (an existing one is kept) and logs it in. */
    public XMPPTCPConnection login(String user, String password) throws Exception {
        XMPPTCPConnection c = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled)
                .setXmppDomain(DOMAIN)
                .setHostAddress(InetAddress.getLoopbackAddress())
                .setPort(port)
                .build());
        c.connect();
        AccountManager accounts = AccountManager.getInstance(c);
        accounts.sensitiveOperationOverInsecureConnection(true);
        try {
            accounts.createAccount(Localpart.from(user), password);
        } catch (XMPPException.XMPPErrorException e) {
            if (e.getXMPPError().getCondition() != XMPPError.Condition.conflict) throw e;
        }
        c.login(user, password);
        return c;
    }

    public void stop() {
        process.destroy();
        try {
            if (!process.waitFor(5, TimeUnit.SECONDS)) process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        File[] files = dir.listFiles();
        if (files != null) for (File f : files) f.delete();
        dir.delete();
    }
}
