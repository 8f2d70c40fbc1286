/*
 * Abstract Application base with no members of its own.
 */
package br.com.rensavik.infra.application;

import android.app.Application;

public abstract class GenialApp extends Application {
	
}
