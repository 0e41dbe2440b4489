package graphics;

/**
 * This interface divides functionalities of Graphics classes into a
 * Graphics and GraphicsEngine classes. Graphics class implements
 * 'GraphicsInterface'.<br><br>
 */

public interface GraphicsInterface {
	/*
	 ******************************************************************* METHODS 
	 *******************************************************************/
	
	/**
	 * Renders a new frame and refreshes the screen.
	 * This method must be called manually from main loop.
	 */
	public boolean update ();

	/**
	 * Shows an error message to the user.
	 */
	public boolean showErrorMessage ( String message, boolean terminate );

	/**
	 * Shows a message box to the user.
	 */
	public boolean showMessage ( String message );
	
}
