package ixvano;

import java.io.ByteArrayInputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.SourceDataLine;

public class Ixvano {

    static AudioInputStream audioStream;
    static AudioFormat format;
    static boolean running = true;
    private static final int[] sampleBitsOptions = {16};

    static DataLine.Info lineInfo;
    static SourceDataLine line;
    static int bufferSize;
    static int sampleRate;
    static int port;

    public static void main(String args[]) throws Exception {

	sampleRate = Integer.valueOf(args[0]);
	Integer bitsIndex = Integer.valueOf(args[1]);
	bufferSize = Integer.valueOf(args[2]);
	port = Integer.valueOf(args[3]);

        DatagramSocket serverSocket = new DatagramSocket(port);
        byte[] receiveData = new byte[bufferSize];

	// Only index 0 is valid, giving 16-bit signed little-endian mono; any other index throws.
	format = new AudioFormat(sampleRate, sampleBitsOptions[bitsIndex], 1, true, false);
	if (bufferSize % format.getFrameSize() != 0) throw new IllegalArgumentException("bufferSize must be whole frames");
	lineInfo =
                new DataLine.Info(SourceDataLine.class, format);
        line = (SourceDataLine) AudioSystem.getLine(lineInfo);
        line.open(format);
        line.start();

	FloatControl gainControl = (FloatControl) line.getControl(FloatControl.Type.MASTER_GAIN);

	// MASTER_GAIN is in decibels, so 1.0 is a slight boost.
	gainControl.setValue(1.f);

        DatagramPacket packet = new DatagramPacket(receiveData, receiveData.length);

	ByteArrayInputStream byteStream = new ByteArrayInputStream(packet.getData());

	while (running) {
            serverSocket.receive(packet);
            // The stream wraps the same array the socket fills, and its length is in frames; with
            // 16-bit mono one frame is two bytes, yet it is given the byte count; nothing reads it.
            audioStream = new AudioInputStream(byteStream, format, packet.getLength());
	    writePacket(Arrays.copyOf(packet.getData(), packet.getLength()));
	}

	line.drain();
	line.close();

    }

    // Only buffers of the configured size are passed to the audio line; write errors are ignored.
    public static void writePacket(byte[] data) {
        try {
            if(data.length == bufferSize){
                line.write(data, 0, data.length);
            }

        } catch (Exception exception) {

        }
    }
}
