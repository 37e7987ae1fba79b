/*
 * Runs Ixvano.main on a daemon thread bound to a loopback UDP port, sends datagrams of four, two
 * and four bytes, and expects only the eight bytes of the four-byte ones in the speaker file.
 */
package ixvano;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import org.junit.Test;

public class IxvanoTest {

    @Test(timeout = 10000)
    public void playsFullDatagramsAndDropsShortOnes() throws Exception {
        File speaker = File.createTempFile("speaker", ".raw");
        System.setProperty("speaker", speaker.getPath());
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Binding port 0 lets the system choose a free port, which is then released so main can be
        // given it.
        DatagramSocket probe = new DatagramSocket(0, loopback);
        int port = probe.getLocalPort();
        probe.close();
        Thread player = new Thread(() -> {
            try {
                Ixvano.main(new String[] {"8000", "0", "4", "" + port});
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        player.setDaemon(true);
        player.start();
        // Polls until main has set line; the 10-second timeout bounds this loop and the later one.
        while (Ixvano.line == null) {
            Thread.sleep(10);
        }
        DatagramSocket sender = new DatagramSocket();
        for (byte[] data : new byte[][] {{1, 2, 3, 4}, {9, 9}, {5, 6, 7, 8}}) {
            sender.send(new DatagramPacket(data, data.length, loopback, port));
        }
        // The file is appended per write, so waiting for eight bytes waits for both full
        // datagrams.
        while (speaker.length() < 8) {
            Thread.sleep(10);
        }
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5, 6, 7, 8}, Files.readAllBytes(speaker.toPath()));
    }
}
