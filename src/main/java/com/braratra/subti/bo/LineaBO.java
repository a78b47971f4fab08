/*
 * Subtitle line with getters only. getDuration unboxes both ends, so start 12.5 and end 15.0 give
 * 2.5, and a null end or start throws.
 */
package com.braratra.subti.bo;

import es.braratra.base.SerializableBase;

/**
 * Línea de subtítulo: segundos de inicio y fin en la película y su texto.
 */
public class LineaBO extends SerializableBase
{
	private Double start;
	private Double end;
	private String text;

	public Double getStart() {
		return start;
	}
	public Double getEnd() {
		return end;
	}
	public String getText() {
		return text;
	}
	/**
	 * End minus start, in seconds.
	 */
	public Double getDuration() {
		return (end-start);
	}
}
