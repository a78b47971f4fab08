/*
 * Runs a CallServiceGetData request off the UI thread. It keeps the activity, URL, file name, path
 * list and credentials given at construction, then hands the resulting RespuestaData to the
 * superclass's onPostExecute.
 */
package es.braratra.ws;

import android.annotation.SuppressLint;
import android.app.Activity;

import es.braratra.task.BaseAsyncTask;

import java.util.List;

/**
 * Task asincrona para realizar una llamada GET al servidor.
 * 
 * 
 */

public class GetDataTaskGetData extends BaseAsyncTask<Void, Void, RespuestaData>{

	private Activity activity;
	private RespuestaData respuesta;
	private String url;
	private String fileName;
	private List<String> lista;
	private String usser;
	private String pass;

	public GetDataTaskGetData(Activity activity,String url,String fileName, List<String> lista, String usser, String pass) {
		this.activity = activity;
		this.url = url;
		this.fileName = fileName;
		this.lista = lista;
		this.usser = usser;
		this.pass = pass;
	}
	@Override
	protected void onPreExecute() {
	}
	
	@Override
	protected RespuestaData doInBackground(Void... params) {
		// Passes the stored fields in constructor order, with null as the last argument, and also
		// keeps the result in respuesta.
		respuesta = CallServiceGetData.callService(activity,url,fileName,lista,usser,pass,null);
		return respuesta;
	}
	
    @Override
    @SuppressLint("NewApi")
    protected void onPostExecute(RespuestaData resp) {
		super.onPostExecute(resp);
    }
}
