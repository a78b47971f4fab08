/*
 * Empty Serializable base type for classes to extend.
 */
package es.braratra.base;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {
}
