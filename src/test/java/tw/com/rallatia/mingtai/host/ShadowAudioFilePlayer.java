package tw.com.rallatia.mingtai.host;

import android.media.MediaPlayer;

import java.io.File;
import java.io.IOException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * Host fix for Robolectric 4.18.1: its MediaPlayer plays only sources a test described beforehand. On a
 * device a recording file plays for its length; here a file path plays for the length of the AMR frames
 * it holds (see ShadowMicrophone).
 */
@Implements(MediaPlayer.class)
public class ShadowAudioFilePlayer extends ShadowMediaPlayer {

	@Implementation
	@Override
	protected void setDataSource(String path) throws IOException {
		File file = new File(path);
		if (file.isFile())
			addMediaInfo(DataSource.toDataSource(path), new MediaInfo(ShadowMicrophone.durationMillis(file.length()), 0));
		super.setDataSource(path);
	}
}
