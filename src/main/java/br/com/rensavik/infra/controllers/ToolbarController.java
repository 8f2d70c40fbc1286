/*
 * Gives a screen's toolbar view id and title resource; Dummy returns null for both.
 */
package br.com.rensavik.infra.controllers;

public interface ToolbarController {

    Integer getToolbarId();

    Integer getTitleRes();

    public static class Dummy implements ToolbarController {

        public Integer getToolbarId() {
            return null;
        }

        public Integer getTitleRes() {
            return null;
        }
    }

}
