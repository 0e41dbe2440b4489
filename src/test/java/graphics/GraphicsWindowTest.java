/*
 * Tests a GraphicsWindow's controls: after building a Graphics from rule-managed settings, the
 * test takes the newest window, clicks Pause and Run on the Swing event thread, and checks the
 * pause flag and which item is enabled. It then presses C and counts white pixels in the shown
 * frame after an update.
 */
package graphics;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import general.DataCollection;
import general.Parameters;
import general.SettingsRule;

import java.awt.Color;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

public class GraphicsWindowTest {
	@Rule
	public SettingsRule settings = new SettingsRule();

	/**
	 * Looks only at the menu bar's direct components, casting each to JMenuItem, and fails the
	 * test when no text matches.
	 */
	private static JMenuItem item(GraphicsWindow window, String text) {
		for (java.awt.Component component : window.getJMenuBar().getComponents())
			if (((JMenuItem) component).getText().equals(text))
				return (JMenuItem) component;
		throw new AssertionError("no menu item " + text);
	}

	@Test
	public void pauseAndRunSetTheFlagAndKeyCTogglesTheOverlay() throws Exception {
		DataCollection dataCollection = settings.dataCollection(new Parameters(new String[0]));
		Graphics graphics = new Graphics(dataCollection);
		GraphicsWindow window = GraphicsEngineTest.newestWindow();
		JMenuItem pause = item(window, "Pause");
		JMenuItem run = item(window, "Run");
		assertFalse(run.isEnabled());

		// invokeAndWait lets the click finish on the event thread before the assertions read the
		// flag and enabled states.
		SwingUtilities.invokeAndWait(() -> pause.doClick());
		assertTrue(dataCollection.getFlagPause());
		assertTrue(run.isEnabled());
		assertFalse(pause.isEnabled());

		SwingUtilities.invokeAndWait(() -> run.doClick());
		assertFalse(dataCollection.getFlagPause());
		assertTrue(pause.isEnabled());
		assertFalse(run.isEnabled());

		// The key event goes straight to the listener, and update() then redraws so the overlay
		// can reach the shown frame.
		window.keyPressed(new KeyEvent(window, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_C, 'c'));
		graphics.update();
		assertTrue(GraphicsEngineTest.count(GraphicsEngineTest.shownFrame(), 80, 80, 70, Color.white) > 100);
	}
}
