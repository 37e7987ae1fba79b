// Stand-in sound card for machines that have none (test and run classpath only): one mixer whose
// SourceDataLine has a MASTER_GAIN control in dB and appends all written to the file -Dspeaker names.
package soundcard;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

public class SoundCard extends MixerProvider {

    static final FloatControl GAIN = new FloatControl(FloatControl.Type.MASTER_GAIN, -80, 6, 0.1f, 0, 0, "dB") {};

    // The mixer is its own line.
    static final Mixer MIXER = (Mixer) Proxy.newProxyInstance(SoundCard.class.getClassLoader(),
            new Class<?>[] {Mixer.class, SourceDataLine.class}, (proxy, method, args) -> {
        switch (method.getName()) {
        case "isLineSupported": return ((Line.Info) args[0]).getLineClass() == SourceDataLine.class;
        case "getMaxLines": return AudioSystem.NOT_SPECIFIED;
        case "getLine": return proxy;
        // Every control type gives GAIN here, while a real Line throws IllegalArgumentException
        // for an unsupported type.
        case "getControl": return GAIN;
        case "write":
            try (FileOutputStream speaker = new FileOutputStream(System.getProperty("speaker", "speaker.raw"), true)) {
                speaker.write((byte[]) args[0], (int) args[1], (int) args[2]);
            }
            return args[2];
        default: return null;
        }
    });

    public Mixer.Info[] getMixerInfo() {
        return new Mixer.Info[] {new Mixer.Info("stand-in", "ixvano", "stand-in sound card", "1") {}};
    }

    public Mixer getMixer(Mixer.Info info) {
        return MIXER;
    }
}
