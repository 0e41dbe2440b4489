package graphics;

import general.DataCollection;

/**
 * This class is the main class for graphics. This class can be used by other
 * classes to perform graphics related tasks. For example update() method can be
 * used to refresh the screen, showMessage() to show info window for user, and
 * showErrorMessage() to display some error message. </br></br>
 * 
 * Graphics-class instantiates two private class objects (GraphicsEngine &
 * GraphicsWindow), and has methods which delegate those operations to the
 * objects' methods. </br></br>
 */
public class Graphics implements GraphicsInterface {
	private GraphicsEngine graphicsEngine;
	private GraphicsWindow graphicsWindow;

	public Graphics(DataCollection dataCollection) {
		if (dataCollection == null) {
			return;
		}

		this.graphicsEngine = new GraphicsEngine(dataCollection);
		this.graphicsEngine.setDebugMode("1".equals(dataCollection
				.getParameterClass().getParameterValue("Debug")));
		this.graphicsWindow = new GraphicsWindow(dataCollection,
				this.graphicsEngine);
	}

	/*
	 ******************************************************************* INTERFACE METHODS
	 *******************************************************************/

	/**
	 * Builds the next frame and repaints the current screen:
	 * - graphicsEngine.buildNextFrame (); 
	 * - graphicsWindow.update ();
	 */
	public boolean update() {
		// Build 'next Frame'...
		graphicsEngine.buildNextFrame();

		// ... and force repaint.
		graphicsWindow.update();
		
		return true;
	}

	/**
	 * Shows an error message to the user. Delegated to GraphicsWindow.
	 */
	public boolean showErrorMessage(String message, boolean terminate) {
		return graphicsWindow.showErrorMessage(message, terminate);
	}

	/**
	 * Shows a message box to the user. Delegated to GraphicsWindow.
	 */
	public boolean showMessage(String message) {
		return graphicsWindow.showMessage(message);
	}

}
