/*
 * Sends a POST in the background through CallServicePost with typeSend 1, the Basic-auth path, and
 * caching always off. The credentials come from the session: a logged-in user's prefixed nick and
 * session password, or else the anonymous key and salt constant.
 */
package es.braratra.ws;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;

import com.braratra.subti.bo.UsuarioBO;
import com.braratra.subti.sincro.RespuestaSincronizacion;

import es.braratra.util.Constants;
import es.braratra.util.SessionManager;

import java.util.List;

/**
 * Task asincrona para realizar una llamada POST al servidor.
 * 
 * 
 */

public class GetDataTaskPost extends AsyncTask<Void, Void, Respuesta>{

	private Activity activity;
	private Respuesta respuesta;
	private String url;
	private String ws;
	private List<String> lista;
	private Object json;

	public GetDataTaskPost(Activity activity,String url, String ws, List<String> lista, Object json) {
		super();
		this.activity = activity;
		this.url = url;
		this.ws = ws;
		this.lista = lista;
		this.json = json;
	}
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected Respuesta doInBackground(Void... params) {
		// A null user means no session, which selects the anonymous pair below.
		UsuarioBO user = SessionManager.getUsuario(activity);
		if(user != null){
			// RespuestaSincronizacion is the class handed to the adapter that CallServicePost
			// registers for SerializableBase when it parses the reply.
			respuesta = CallServicePost.callService(activity, Constants.SEPARATOR_PREFIX + user.getNick(),SessionManager.getPassSession(activity), url, ws, lista, json, false, 1, RespuestaSincronizacion.class);
		}else{
			respuesta = CallServicePost.callService(activity, Constants.ANONYMOUS_KEY,Constants.SALT_HASH, url, ws, lista, json, false, 1, RespuestaSincronizacion.class);
		}
		// May be null, because CallServicePost leaves its result null when a failed call's status
		// is anything other than 401.
		return respuesta;
	}
	
    @Override
    @SuppressLint("NewApi")
    protected void onPostExecute(Respuesta resp) {
		super.onPostExecute(resp);
    }
}
