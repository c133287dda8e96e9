package com.alvora.pc.chronos.communication;

/**
 * <p>
 * Cette interface sp&eacute;cifie les m&eacute;thodes communes
 * pour synchroniser une exécution Synchronis&eacute;e.<br>
 *
 * @param <F>
 */
public interface IWaitable<F> {

	/**
	 * M&eacute;thode appel&eacute;e
	 * en cas de r&eacute;ussite de l'op&eacute;ration.
	 * @param result
	 */
	public void done(F result);

	/**
	 * M&eacute;thode appel&eacute;e
	 * en cas d'interruption de l'op&eacute;ration.
	 * @param result
	 */
	public void interrup(F result);

}
