package tw.com.rallatia.mingtai.host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Host fix for Robolectric 4.18.1: its MediaRecorder writes no file. On a device the microphone's
 * recording ends up in the output file; here stop() writes what an AMR-NB recording of the time since
 * start() holds: a 3GP file type box and one 20 ms frame (12.2 kbit/s mode, 32 bytes) per 20 ms.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

	static final int HEADER = 24 + 8;
	static final int FRAME = 32;
	static final int FRAME_MILLIS = 20;

	private long startedAt;

	@Implementation
	@Override
	protected void start() {
		super.start();
		startedAt = SystemClock.uptimeMillis();
	}

	@Implementation
	@Override
	protected void stop() {
		super.stop();
		try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
			out.write(recording(SystemClock.uptimeMillis() - startedAt));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The file of a recording this long. */
	public static byte[] recording(long millis) {
		int frames = (int) (millis / FRAME_MILLIS);
		ByteBuffer file = ByteBuffer.allocate(HEADER + frames * FRAME);
		file.putInt(24).put("ftyp3gp4".getBytes(StandardCharsets.US_ASCII)).putInt(0)
				.put("isom3gp4".getBytes(StandardCharsets.US_ASCII));
		file.putInt(8 + frames * FRAME).put("mdat".getBytes(StandardCharsets.US_ASCII));
		for (int i = 0; i < frames; i++)
			file.put(HEADER + i * FRAME, (byte) 0x3C);
		return file.array();
	}

	/** The length of such a recording. */
	static int durationMillis(long fileLength) {
		return (int) ((fileLength - HEADER) / FRAME * FRAME_MILLIS);
	}
}
