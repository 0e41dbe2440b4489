package graphics;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JPanel;

/**
 *  The output pane visualizing the plane moves
 */
public class OutputPane extends JPanel
{


	private static final long serialVersionUID = 9054430788315943103L;
	private GraphicsEngine engine;


	private Color colorBackground = new Color(50,50,50);

	// fonts for rendering graphics

	private static final Font FONT_TITLE = new Font("Arial",Font.BOLD,13);


	public OutputPane(GraphicsEngine engine,int panelWidth,int panelHeight)
	{
		// set the size of the panel

		this.setPreferredSize(new Dimension(panelWidth,panelHeight));

		// keep the reference to the GraphicsEngine
		this.engine = engine;

		this.repaint();
	}


	public boolean update()
	{
		// draw the graphics

		this.repaint();
		return true;
	}


	public void paint(java.awt.Graphics g)
	{
		// simulation resources locally not yet available - show "Loading..." image

		if (!this.engine.getStatus())
		{
			// fill background

			g.setColor(this.colorBackground);
			g.fillRect(0,0,this.getWidth(),this.getHeight());

			// show "Loading..." graphic

			g.drawImage(this.engine.getGraphics(0),(this.getWidth()/2)-215,(this.getHeight()/2)-100,null);

			// draw title

			g.setColor(Color.white);
			g.setFont(FONT_TITLE);
			g.drawString("Loading...",(this.getWidth()/2)-20,(this.getHeight()/2)+80);
		}
		else
		{
			g.drawImage(this.engine.getFrame(),0,0,null);
		}
	}

}
