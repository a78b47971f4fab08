/*
 * Records microphone audio into the shared temp.3gp file for at most six seconds and reports
 * recorder events to the listener given at construction. startRecording builds a fresh
 * MediaRecorder on each call; getRecorder exposes it so callers can stop and release it.
 */
package es.braratra.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Audio Recorder.
 * 
 */
public final class AudioRecorder {
	private Context context;
	private ProgressDialog progressDialog = null;
	private MediaRecorder.OnInfoListener mInfoListener;
	private MediaRecorder mRecorder;

	/**
	 * Constructor.
	 * @param onInfoListener On info listener.
	 * @param context Context.
	 */
	public AudioRecorder(final MediaRecorder.OnInfoListener onInfoListener, Context context) {
		mInfoListener = onInfoListener;
		this.context = context;
	}

	/**
	 * Obtiene el recorder.
	 * @return Media recorder.
	 */
	public final MediaRecorder getRecorder() {
		return mRecorder;
	}

	/**
	 * Inicia la grabación.
	 * @return Millis para obtener el cronometro.
	 */
	public final long startRecording() throws IOException {

		final File directory = new File(context.getFilesDir() + "/ayna/");
		final File audiofile = new File(directory, "temp.3gp");
		// Removes the previous take first; the same path comes from AppUtils.getRecordingPath,
		// which also creates the folder.
		if (audiofile.exists()) {
			audiofile.delete();
		}
		mRecorder = new MediaRecorder();
		mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		// MediaRecorder needs the source, then the output format, then the file and encoder, all
		// before prepare(); reordering these calls throws IllegalStateException.
		mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mRecorder.setOutputFile(AppUtils.getRecordingPath(context));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_WB);
		} else {
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		}

		// 128 * 1280 = 163840 bits per second requested.
		mRecorder.setAudioEncodingBitRate(128 * 1280);

		// 6000 ms cap; when it is reached the recorder stops and mInfoListener receives the
		// max-duration info event.
		mRecorder.setMaxDuration(6000);
		mRecorder.setOnInfoListener(mInfoListener);

		// If prepare fails, the recorder is released before the IOException is rethrown to the
		// caller.
		try {
			mRecorder.prepare();
		} catch (IOException e) {
			Log.e("Ayna", "prepare() failed");
			mRecorder.release();
			throw e;
		}

		// Taken just before start() so callers can base a chronometer on it.
		final long millis = System.currentTimeMillis();
		mRecorder.start();
		return millis;
	}
}
