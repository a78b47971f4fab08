package com.braratra.subti.service;

import android.media.MediaPlayer;

import com.braratra.subti.bo.AudioDescripcionBO;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Timer;

/**
 * Listener usado para cuando un audio deja de sonar y programa la siguiente reproduccion
 */
final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	/**
	 * {@link AudioService}
	 */
	final AudioService service;

	/**
	 * Constructor
	 * 
	 * @param audioService
	 *            {@link AudioService}
	 */
	AudioCompletionListener(AudioService audioService) {
		service = audioService;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		System.currentTimeMillis();
		// The finished player is released first. The field is cleared so that onDestroy does not
		// release it again.
		if (service.mediaPlayer != null) {
			service.mediaPlayer.release();
			service.mediaPlayer = null;
		}

		service.currentLine = service.currentLine + 1;

		if (service.currentLine < service.audioDescripciones.numLineas()) {
			// Obtiene el nombre del audio a reproducir
			String path = service.getFilesDir() + "/ayna/" + service.producto.getNombreFile().replace(".zip", "") + "/";
			AudioDescripcionBO audioDescripcion = service.audioDescripciones.getAudioDes(service.currentLine);
			path = path + audioDescripcion.getB64File3gp();

			// Prepara el audio
			service.mediaPlayer = new MediaPlayer();
			service.mediaPlayer.setOnCompletionListener(this);

			try (FileInputStream fis = new FileInputStream(path)) {
				service.mediaPlayer.setDataSource(fis.getFD());
				service.mediaPlayer.prepare();

				// Programa el siguiente audio
				StartPlaybackTask startPlayback = new StartPlaybackTask(service);

				Timer timer = new Timer();
				// The gap between consecutive audio starts is not scaled by speed. It is added to
				// the shared calendar, so each start is measured from the previous scheduled start
				// rather than from completion: starts at 20 s and 27.5 s advance it by 7500 ms.
				int durationDiff = (int) ((service.audioDescripciones.getAudioDes(service.currentLine).getInicio() - service.audioDescripciones.getAudioDes(
						service.currentLine - 1).getInicio()) * 1000);
				service.calendar.add(Calendar.MILLISECOND, durationDiff);
				// If that time has already passed, Timer runs the task at once.
				timer.schedule(startPlayback, service.calendar.getTime());

			} catch (IllegalArgumentException | IllegalStateException | IOException e1) {
				// An audio that cannot be played ends the playback, as the last one does.
				e1.printStackTrace();
				service.broadcastFinished();
				service.stopSelf();
			}
		} else {
			// After the last audio, receivers are notified and the service stops itself.
			service.broadcastFinished();
			service.stopSelf();
		}
	}
}
