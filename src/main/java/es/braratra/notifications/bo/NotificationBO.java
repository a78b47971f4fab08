/*
 * Counter plus two lists of titles and messages that are paired by index in NotificationAct. The
 * getters return the live lists, so callers add to them directly, and numNoti is set on its own
 * rather than counted from them.
 */
package es.braratra.notifications.bo;

import java.util.ArrayList;
import java.util.List;

/**
 * Notificaciones recibidas y aún no vistas: su número, títulos y mensajes.
 */
public class NotificationBO {

	private int numNoti;

	private List<String> tituloList = new ArrayList<String>();

	private List<String> mensajeList = new ArrayList<String>();

	public int getNumNoti() {
		return numNoti;
	}

	public void setNumNoti(int numNoti) {
		this.numNoti = numNoti;
	}

	public List<String> getTituloList() {
		return tituloList;
	}

	public List<String> getMensajeList() {
		return mensajeList;
	}
}
