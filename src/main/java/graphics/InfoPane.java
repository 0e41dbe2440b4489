/*
 * Draws the right-hand status panel. On each paint it reads the clock and the air control's counts
 * from DataCollection, formats them as text, and draws that text over a prerendered background
 * image from the engine. update() only schedules a repaint, so the figures are always read at
 * paint time rather than stored.
 */
package graphics;

import general.DataCollection;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.JPanel;

//the info pane displaying info concerning the airport
public class InfoPane extends JPanel
{

	private static final long serialVersionUID = 1731983234032336151L;
	private Color colorBackground = new Color(255,255,255);
	private BufferedImage backgroundImage;
	private DataCollection dataCollection;

	// fonts for rendering graphics
	private static final Font FONT_TITLE = new Font("Arial",Font.BOLD,13);
	private static final Font FONT_CAPTION = new Font("Arial",Font.BOLD,11);
	private static final Font FONT_DESCRIPTION = new Font("Arial",Font.PLAIN,11);


	/**
	 * The preferred size set here is what the window's pack() uses to size the frame. The
	 * background image is fetched once, as image index 1 from the engine.
	 */
	public InfoPane(GraphicsEngine engine,DataCollection dataCollection,int panelWidth,int panelHeight)
	{
		// get the data collection class reference for communication with the simulation controller
		this.dataCollection = dataCollection;

		// set the size of the panel
		this.setPreferredSize(new Dimension(panelWidth,panelHeight));


		// prerendered background image
		this.backgroundImage = engine.getGraphics(1);
	}


	public boolean update()
	{
		// draw the graphics
		this.repaint();
		return true;
	}


	public void paint(java.awt.Graphics g)
	{
		// Text baselines start at 60. Lines within a group step by 15 pixels and groups are
		// separated by 30.
		int textY=60;		
		int planeCurrent = 0,
		planeArrived = 0,
		internalTime = 0,
		internalTimeHours = 0;
		double planesArrivedRate = 0;
		boolean currentAirportStatus = false,
		// DEBUGMODE
		debugMode = false ;//Defines if the Miscellaneous is displayed
		DecimalFormat planesPerHour = new DecimalFormat("0.0");

		// The integer division drops the remainder, and the result is treated as minutes below.
		// For example, a clock of 7325 gives 122.
		internalTime = this.dataCollection.getInternalClock()/60;
		// When there is no air control yet, both counts stay 0 and the status shows as closed.
		if (this.dataCollection.getAirControlClass() != null)
		{
			planeArrived = this.dataCollection.getAirControlClass().getArrivedPlanes();
			planeCurrent = this.dataCollection.getAirControlClass().getNumberOfPlanes();
			currentAirportStatus = this.dataCollection.getAirControlClass().getAirportStatus();
		}
		String infoPlanesCurrent = new StringBuilder("Landing: ").append(planeCurrent).toString(),
		infoPlanesArrived = new StringBuilder("Arrived: ").append(planeArrived).toString(),
		infoAirportStatus,
		infoTime;
		if (currentAirportStatus)
		{
			infoAirportStatus = "Airport: open";
		}
		else
		{
			infoAirportStatus = "Airport: closed";
		}

		//Split the elapsed minutes into hours and minutes

		int timetemp = internalTime;
		// Splits the minutes into hours and a remainder by repeated subtraction. For example, 122
		// gives 2 hours and 2 min. A value under 60 stays as minutes with 0 hours.
		while(timetemp >= 60) {
			timetemp -= 60;
			++internalTimeHours;
		}

		infoTime = internalTimeHours + " hour " + timetemp + " min";
		// The guard avoids dividing by zero before the first minute, and the rate then shows 0.0.
		// Multiplying by 1.0 forces floating-point division. For example, 10 arrivals at 120
		// minutes gives 10/2.0, or 5.0 planes per hour.
		if(internalTime > 0){
			planesArrivedRate = planeArrived/(1.0*internalTime/60);
		}
		String planeArrivedPerHour = new StringBuilder("Rate: ").append(planesPerHour.format(planesArrivedRate)).append(" planes / h").toString();
		String debugRefreshRate = new StringBuilder("Refresh rate: ").append(dataCollection.getRefreshRate()).append(" ms").toString();


		//Start graphical

		// Set background and title

		g.setColor(this.colorBackground);
		// The fill clears the whole panel first, so any area outside the background image shows
		// white rather than leftover pixels.
		g.fillRect(0,0,this.getWidth(),this.getHeight());
		g.drawImage(this.backgroundImage,0,0,null);
		g.setColor(Color.white);
		g.setFont(FONT_TITLE);
		g.drawString("Info",10,22);

		//Display the information

		//Print the Plane info
		g.setColor(Color.black);
		g.setFont(FONT_CAPTION);
		g.drawString("Planes",10,textY);
		g.setFont(FONT_DESCRIPTION);
		textY += 15;
		g.drawString(infoPlanesCurrent,10,textY);
		textY += 15;
		g.drawString(infoPlanesArrived,10,textY);
		//Write the planes per hour
		textY+=15;
		g.drawString(planeArrivedPerHour,10,textY);

		g.setFont(FONT_CAPTION);
		textY += 30;
		g.drawString("Airport",10,textY);
		g.setFont(FONT_DESCRIPTION);
		textY += 15;
		g.drawString(infoAirportStatus,10,textY);
		//Display current time
		g.setFont(FONT_CAPTION);
		textY += 30;
		g.drawString("Time",10,textY);
		g.setFont(FONT_DESCRIPTION);
		textY += 15;
		g.drawString(infoTime,10,textY);
		// DEBUG
		if (debugMode){
			// Display Miscellaneous
			g.setFont(FONT_CAPTION);
			textY += 30;
			g.drawString("Miscellaneous",10,textY);
			g.setFont(FONT_DESCRIPTION);
			textY += 15;
			g.drawString(debugRefreshRate,10,textY);
		}
	}

}
