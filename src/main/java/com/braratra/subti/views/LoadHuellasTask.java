/*
 * Fetches the huellas of the activity's title from a web service in the background and stores them
 * on the activity. It then hooks up the more button and starts ShowDetallesTask to fill the
 * screen. The progress dialog is kept on the activity because ShowDetallesTask dismisses it once
 * the details are shown.
 */
package com.braratra.subti.views;

import android.app.ProgressDialog;
import android.widget.Button;

import com.braratra.subti.R;
import com.braratra.subti.bo.HuellaBO;
import com.braratra.subti.bo.UsuarioBO;

import es.braratra.task.BaseAsyncTask;
import es.braratra.util.Constants;
import es.braratra.util.SessionManager;
import es.braratra.ws.CallServiceGet;
import es.braratra.ws.Respuesta;

import java.util.ArrayList;
import java.util.List;

public final class LoadHuellasTask extends BaseAsyncTask {
    final DetallesPeliculaLocalAct activity;
    private Respuesta respuesta = null;
    LoadHuellasTask(DetallesPeliculaLocalAct activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        // The dialog lives on the activity, so an existing one is reused instead of stacking a
        // second one.
        if (this.activity.progressDialog == null) {
            this.activity.progressDialog = ProgressDialog.show(this.activity, this.activity.getString(R.string.cargando), this.activity.getString(R.string.espere));
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        List<String> paramsList = new ArrayList<String>();
        // The only request parameter is the title id, so getIdTitulo must not be null.
        paramsList.add(this.activity.titulo.getIdTitulo().toString());
        UsuarioBO usuario = SessionManager.getUsuario(this.activity);
        // A logged-in user calls with their nick and session password; without a session, the
        // anonymous key and salt are sent instead.
        if (usuario != null) {
            this.respuesta = CallServiceGet.callService(this.activity, Constants.SEPARATOR_PREFIX + usuario.getNick(), SessionManager.getPassSession(this.activity), "https://subti.example/AynaGest/rest/aynarest/", "huellas", paramsList, false, HuellaBO.class, 1, false);
        } else {
            this.respuesta = CallServiceGet.callService(this.activity, Constants.ANONYMOUS_KEY, Constants.SALT_HASH, "https://subti.example/AynaGest/rest/aynarest/", "huellas", paramsList, false, HuellaBO.class, 1, false);
        }
        // A null, empty or failed response leaves huellas as it was, and that is the value
        // MasHuellasClickListener then reads.
        if (this.respuesta != null && this.respuesta.getRespuesta() != null && this.respuesta.getRespuesta().size() > 0) {
            this.activity.huellas = this.respuesta.getRespuesta();
            return null;
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ((Button) this.activity.findViewById(R.id.btn_mas)).setOnClickListener(new MasHuellasClickListener(this));
        new ShowDetallesTask(this.activity).execute();
    }
}
