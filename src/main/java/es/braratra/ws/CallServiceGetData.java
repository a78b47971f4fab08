/*
 * Downloads a resource with an HTTP GET, optionally with Basic authentication, and streams its
 * body into a file under an "ayna" directory on external storage. It returns a RespuestaData
 * describing the outcome. callService first appends the path segments to the URL and sets
 * 15-second connect and read timeouts. Any status other than 200 becomes a login or default error
 * before storage is touched. The target name is checked against the directory using canonical
 * paths. On success the result carries the file name, a simplified content type and error code
 * "0".
 */
package es.braratra.ws;

import android.app.Activity;
import android.os.Environment;
import android.util.Base64;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class CallServiceGetData {
	
	/**
	 * Le añade los datos de la seguridad de spring.
	 */
	private static void addSpringSecurity(HttpGet httpget, String usuario,
			String password) {
		// NO_WRAP keeps the header on one line; Basic auth takes the standard alphabet.
		httpget.setHeader("Authorization", "Basic "
				+ Base64.encodeToString((usuario + ":" + password).getBytes(),
						Base64.NO_WRAP));
	}

	/**
	 * Canonical paths resolve ".." and symlinks first. The trailing separator makes a sibling such
	 * as ".../ayna2/x" fail against ".../ayna/", and the directory itself also yields false.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	public static RespuestaData callService(Activity activity,
			String urlAddReply, String ruta, List<String> listaSegPath,
			String usuario, String password, ProgressBar progressBar) {

		if (listaSegPath != null) {
			for (int i = 0; i < listaSegPath.size(); i++) {
				urlAddReply += "/" + listaSegPath.get(i);
			}
		}
		BasicHttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 15000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 15000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		HttpClient httpclient = new MyHttpClient(activity, httpParameters);
		RespuestaData respuesta = null;
		HttpGet httpget = new HttpGet(urlAddReply);
		if (usuario != null && password != null) {
			addSpringSecurity(httpget, usuario, password);
		}

		try {

			HttpResponse response = httpclient.execute(httpget);
			// A 401 is the login error; the body of any other error status is not saved as the file.
			int code = response.getStatusLine().getStatusCode();
			if (HttpStatus.SC_OK != code) {
				return HttpStatus.SC_UNAUTHORIZED == code ? RespuestaData.getErrorLoginResp() : RespuestaData.getErrorDefaultResp();
			}
			String contentType = null;

			// Only the first Content-Type header is read. "text/html" gives no type, "image/jpg"
			// is shortened to "jpg", and any other value passes through unchanged.
			if (response.getHeaders("Content-Type").length > 0) {
				contentType = response.getHeaders("Content-Type")[0].getValue();
				if ("text/html".equals(contentType)) {
					contentType = null;
				} else if ("image/jpg".equals(contentType)) {
					contentType = "jpg";
				}
			}
			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			File filePath = Environment.getExternalStorageDirectory();
			File dir = new File(filePath.getAbsolutePath() + "/ayna/");

			dir.mkdirs();
			File file = new File(dir, ruta);
			// The check runs before the FileOutputStream is opened, so no file is created outside
			// the directory, and the open response stream is closed before returning.
			if (!isInsideDir(dir, file)) {
				if (is != null) {
					is.close();
				}
				return RespuestaData.getErrorDefaultResp();
			}
			FileOutputStream fos = new FileOutputStream(file);

			if (is != null) {

				long total = 0;
				int count;

				long lenghtOfFile = entity.getContentLength();

				byte data[] = new byte[1024];
				try {
					while ((count = is.read(data)) != -1) {
						total += count;
						// publishing the progress....
						fos.write(data, 0, count);
						// Progress is shown only when the entity reports a positive length. For
						// example, 512 bytes read out of 2048 sets the bar to 25.
						if (progressBar != null && lenghtOfFile > 0) {
							progressBar
									.setProgress((int) ((total * 100) / lenghtOfFile));
						}
					}
					fos.flush();
				} finally {
					// A failed read or write goes on to the error below.
					fos.close();
					is.close();
				}
			} else {
				fos.close();
			}

			// The default error response is reused as the success container, and its code is set
			// to "0" a few lines below.
			respuesta = RespuestaData.getErrorDefaultResp();

			Data data = new Data();

			if (contentType != null) {
				data.setContentType(contentType);
			}

			if (ruta != null) {
				data.setNombre(ruta);
			}
			respuesta.setRespuesta(data);
			respuesta.getError().setCodError("0");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			respuesta = RespuestaData.getErrorDefaultResp();
		} catch (IOException e) {
			e.printStackTrace();
			respuesta = RespuestaData.getErrorDefaultResp();

			// On a read or write failure, a code of "true" becomes "0", "401" is left as it is,
			// and any other value becomes "1".
			String strErrorGlobal = respuesta.getCodError();

			if ("true".equals(strErrorGlobal)) {
				respuesta.getError().setCodError("0");
			} else {
				if (!"401".equals(strErrorGlobal)) {
					respuesta.getError().setCodError("1");
				}
			}
		}

		return respuesta;
	}

}
