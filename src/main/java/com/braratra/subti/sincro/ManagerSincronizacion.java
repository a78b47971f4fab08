/*
 * Background task that reads the recorded audio file, wraps it Base64-encoded with the fingerprint
 * id in a sync request, posts it to the sync web service and hands the first result to the
 * subtitles activity. doInBackground builds the request and then sends it, checking for
 * cancellation before each step. The activity callback is invoked from sendPeticion on the
 * background thread, not from onPostExecute, and it receives null whenever no usable result came
 * back.
 */
package com.braratra.subti.sincro;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;

import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.UsuarioBO;
import com.braratra.subti.views.SubtitulosAct;

import es.braratra.util.AppUtils;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;
import es.braratra.ws.CallServicePost;
import es.braratra.ws.Respuesta;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ManagerSincronizacion extends
		AsyncTask<SubtitulosAct, Void, RespuestaSincronizacion> {

	/**
	 * Fingerprint whose id is sent with each request.
	 */
	private HuellaBO huella;

	private Context context;
	private SubtitulosAct activity;

	public ManagerSincronizacion(SubtitulosAct activity, Context context,
			HuellaBO huella) {
		this.context = context;
		this.huella = huella;
		this.activity = activity;
	}

	/**
	 * Chooses credentials from the session, posts the request, and keeps only the first response
	 * item when the error code equals "0", ignoring case; in every other case the result stays
	 * null.
	 */
	@SuppressWarnings("unchecked")
	private RespuestaSincronizacion sendPeticion(PeticionSincronizacion peticion) {

		RespuestaSincronizacion respuestaSincronizacion = null;
		ArrayList<String> requestParams = new ArrayList<String>();

		Respuesta<RespuestaSincronizacion> respuesta = null;

		// Logged users authenticate with their nick; otherwise anonymous credentials are used
		UsuarioBO user = SessionManager.getUsuario(context);
		if (user != null) {
			// The key is the separator prefix followed by the user's nick, and it is paired with
			// the session password.
			StringBuffer apikey = new StringBuffer();
			apikey.append(Constants.SEPARATOR_PREFIX);
			apikey.append(user.getNick());
			respuesta = (Respuesta<RespuestaSincronizacion>) CallServicePost
					.callService(
							context,
							apikey.toString(),
							SessionManager.getPassSession(context),
							"https://sync.example/rest/service/",
							"peticion",
							requestParams,
							peticion,
							false,
							1,
							RespuestaSincronizacion.class);
		} else {
			respuesta = (Respuesta<RespuestaSincronizacion>) CallServicePost
					.callService(context, Constants.ANONYMOUS_KEY, Constants.SALT_HASH,
							"https://sync.example/rest/service/", "peticion",
							requestParams, peticion,
							false,
							1,
							RespuestaSincronizacion.class);
		}

		// A missing error object counts as a failure, just like a non-zero code.
		if (respuesta != null && respuesta.getError() != null
				&& respuesta.getError().getCodError().equalsIgnoreCase("0")) {
			if (respuesta != null && respuesta.getRespuesta() != null
					&& respuesta.getRespuesta().size() > 0) {

				respuestaSincronizacion = respuesta.getRespuesta().get(0);

			}
		}
		// The callback runs here on the worker thread and is skipped if the task was cancelled in
		// the meantime.
		if (!isCancelled()) {
			activity.onSincronizacionResult(respuestaSincronizacion);
		}
		return respuestaSincronizacion;
	}

	@Override
	protected RespuestaSincronizacion doInBackground(SubtitulosAct... params) {
		RespuestaSincronizacion res = null;
		PeticionSincronizacion peticion = null;

		// Cancellation is checked before reading the file and again before the network call.
		if (!isCancelled()) {
			peticion = preparaPeticion();
		}

		if (!isCancelled() && peticion != null) {
			res = sendPeticion(peticion);
		}

		return res;
	}

	@Override
	protected void onPostExecute(RespuestaSincronizacion result) {
		super.onPostExecute(result);
	}

	/**
	 * Reads the whole recording into memory and encodes it. If opening or reading fails, the
	 * exception is only printed and the request is still built from the buffer as it stands.
	 */
	public PeticionSincronizacion preparaPeticion() {
		File file = new File(
				AppUtils.getRecordingPath(context));
		// The file length is cast to int; a missing file has length 0, which gives an empty
		// payload.
		int size = (int) file.length();

		byte[] bytes = new byte[size];
		try {
			FileInputStream buf = new FileInputStream(file);
			buf.read(bytes);
			buf.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Base64.DEFAULT wraps the encoded output with line breaks.
		String mediaBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);

		PeticionSincronizacion requestBody = new PeticionSincronizacion();
		requestBody.setB64File3gp(mediaBase64);
		requestBody.setIdHuella(String.valueOf(huella.getIdHuella()));

		return requestBody;
	}
}
