/*
 * Builds the main Swing frame from the Parameters values "WindowWidth", "WindowHeight" and
 * "Title": an OutputPane sits to the west and an InfoPane to the east, and a menu bar holds Close,
 * Run, Pause and Snapshot items that this class handles in actionPerformed. update() only asks
 * both panes to repaint. Pause and Run set the pause flag in DataCollection and swap which of the
 * two items is enabled. The C key toggles the engine's debug data, and error dialogs can end the
 * process.
 */
package graphics;

import general.DataCollection;
import general.Parameters;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

// the main class of the graphics package

public class GraphicsWindow extends JFrame implements GraphicsInterface, ActionListener, KeyListener
{

	private static final long serialVersionUID = 1695173054698706699L;
	private Parameters parameters;
	private GraphicsEngine graphicsEngine;
	private OutputPane outputPane;
	private InfoPane infoPane;
	private JMenuBar menuBar;
	private JMenuItem 
	itemClose,
	itemPause,
	itemRun,
	itemSnapshot;
	private DataCollection dataCollection;


	public GraphicsWindow(DataCollection dataCollection,GraphicsEngine graphicsEngine)
	{
		this.dataCollection = dataCollection;
		this.parameters = dataCollection.getParameterClass();
		this.graphicsEngine = graphicsEngine;
		// buildWindow reads parameters and passes graphicsEngine and dataCollection to the panes,
		// so these fields must be assigned before it runs.
		buildWindow();
	}


	public boolean update()
	{
		this.outputPane.update();
		this.infoPane.update();
		return true;
	}


	/**
	 * The dialog blocks until the user closes it. When terminate is true, the method clears the
	 * calculation control's timer flag, if that control exists, and then exits with status 1, so
	 * it never returns in that case.
	 */
	public boolean showErrorMessage(String message,boolean terminate)
	{
		JOptionPane.showMessageDialog(this, message , "Info",JOptionPane.ERROR_MESSAGE );

		// terminate the application if necessary
		if(terminate)
		{
			
			if (this.dataCollection.getCalculationControl() != null){
				dataCollection.getCalculationControl().setTimerFlag(false);// stop the timermanager thread.
			}
			System.exit(1);
		}
		return true;
	}


	public boolean showMessage(String message)
	{
		JOptionPane.showMessageDialog   ( this, message , "Info",JOptionPane.INFORMATION_MESSAGE );
		return true;
	}


	private boolean buildWindow()
	{
		// get the main parameters
		int windowWidth = Integer.valueOf(parameters.getParameterValue("WindowWidth"));
		// Integer.valueOf throws NumberFormatException if either value is not an integer string,
		// and then the constructor fails before any pane exists.
		int windowHeight = Integer.valueOf(parameters.getParameterValue("WindowHeight"));

		// set the parameters of the output pane
		int infoPaneWidth = 200;
		int infoPaneHeight = windowHeight;
		// The pane widths are fixed at 200 and 800 pixels, whatever WindowWidth says. Only the
		// height comes from the parameters.
		int outputPaneWidth = 800;
		int outputPaneHeight = windowHeight;

		// create the panes
		this.outputPane = new OutputPane(this.graphicsEngine,outputPaneWidth,outputPaneHeight);
		this.infoPane = new InfoPane(this.graphicsEngine,this.dataCollection,infoPaneWidth,infoPaneHeight);
		
		// set the layout
		this.setLayout(new BorderLayout());
		this.add("West",this.outputPane);
		this.add("East",this.infoPane);

		// create the menu

		this.menuBar = new JMenuBar();

		// command column left

		this.itemClose = new JMenuItem("Close");
		this.itemClose.addActionListener(this);
		this.menuBar.add("West",this.itemClose);
		this.itemRun = new JMenuItem("Run");
		this.itemRun.addActionListener(this);
		this.menuBar.add("West",this.itemRun);
		this.itemPause = new JMenuItem("Pause");
		this.itemPause.addActionListener(this);
		this.menuBar.add("West",this.itemPause);
		this.itemSnapshot = new JMenuItem("Snapshot");
		this.itemSnapshot.addActionListener(this);
		this.menuBar.add("West",this.itemSnapshot);
		this.addKeyListener(this);
		itemClose.setEnabled(true);
		itemPause.setEnabled(true);
		// Pause starts enabled and Run disabled, the same state that choosing Run restores. One of
		// the two items is always enabled.
		itemRun.setEnabled(false);
		this.setJMenuBar(this.menuBar);

		// window parameters
		this.setTitle(parameters.getParameterValue("Title"));
		this.setDefaultCloseOperation(EXIT_ON_CLOSE);
		this.setSize(windowWidth,windowHeight);
		this.setResizable(false);
		// pack() resizes the frame to the panes' preferred sizes plus the menu bar and insets. For
		// example, with a WindowHeight of 600 the frame is 1000 by 600 plus decorations, so the
		// setSize values are replaced.
		this.pack();
		this.setVisible(true);
		return true;
	}


	/**
	 * Menu items are told apart by reference identity against the fields, so only these four items
	 * trigger anything.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();
		if (object == this.itemClose)
		{
			System.exit(1);
		}
		else if (object == this.itemPause)
		{
			this.dataCollection.setFlagPause(true);
			this.itemPause.setEnabled(false);
			this.itemRun.setEnabled(true);
		}
		else if (object == this.itemRun)
		{
			this.dataCollection.setFlagPause(false);
			this.itemPause.setEnabled(true);
			this.itemRun.setEnabled(false);
		}
		else if (object == this.itemSnapshot)
		{
			this.graphicsEngine.takeSnapshot();
		}
	}


	public void keyPressed(KeyEvent e){
		// Only key presses on the frame itself reach here, since the listener is registered on the
		// frame.
		if(e.getKeyCode() == KeyEvent.VK_C)
		{
			this.graphicsEngine.toggleDebugData();
		}

	}

	public void keyReleased(KeyEvent e){
	}

	public void keyTyped(KeyEvent e){
	}

}
