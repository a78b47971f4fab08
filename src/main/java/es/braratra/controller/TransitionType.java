/*
 * AppController animates slideToLeft and slideToRight; all other values fade.
 */
package es.braratra.controller;

/**
 * Animation of the next move between screens, set on AppController before it opens or closes one.
 */
public enum TransitionType {
	splash, slideTop, slideToLeft, slideToRight, slideBottom
}
