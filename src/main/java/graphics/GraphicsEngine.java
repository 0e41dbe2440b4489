package graphics;

import airspace.Plane;

import calculation.TreeNode;
import calculation.Vertex;

import general.DataCollection;
import general.Parameters;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;

/**
 * This class is responsible for handling low level graphics tasks: it renders
 * the background weather map, arc points, the arrival tree and the planes
 * currently in airspace into an off-screen image, which is then fetched with
 * getFrame ().</br>
 * 
 * The background is only re-drawn when the "update map" flag is set in
 * DataCollection.</br>
 * 
 * Program loads common image files to buffered images in class
 * constructor.</br></br>
 */
public class GraphicsEngine {
	private Color colorArcPoints,
			colorArrivalTree;
	private BasicStroke planeStroke, arrivalTreeStroke, arcPointsStroke;
	private DataCollection dataCollection;
	private BufferedImage nextBufferedImage;
	private BufferedImage offScreenImage;
	private Image backgroundImage;
	private BufferedImage[] graphicsData;
	private Parameters parameters;
	private double scale;
	private int renderMapWidth, renderMapHeight;
	private double cornerLat, cornerLon, relativeCornerPoint;
	private boolean renderAirspace, renderArcPoints, renderArrivalTree, renderDebug, 
					renderDebugData, renderPlanePath, renderPlaneAsTriangle, renderWeatherMap;
	private boolean status;
	
	/*
	 ******************************************************************* CONTSTRUCTORS
	 *******************************************************************/

	/**
	 * GraphicsEngine's constructor. Render settings and the size of the
	 * rendered map are read from parameters.
	 */
	public GraphicsEngine(DataCollection dCollection) {
		this.parameters = dCollection.getParameterClass();
		this.dataCollection = dCollection;
		// Boolean.valueOf is true only for "true" in any case, so a missing render flag turns that
		// layer off.
		this.renderAirspace = Boolean.valueOf (parameters.getParameterValue ("RenderAirspace"));
		this.renderArrivalTree = Boolean.valueOf (parameters.getParameterValue ("RenderArrivalTree"));
		this.renderArcPoints = Boolean.valueOf (parameters.getParameterValue ("RenderArcPoints"));
		this.renderPlanePath = Boolean.valueOf (parameters.getParameterValue ("RenderPlanePath"));
		this.renderWeatherMap = true;
		this.renderPlaneAsTriangle = Boolean.valueOf (parameters.getParameterValue ("RenderPlaneAsTriangle"));
		
		// These parameters must hold integers from 0 to 255. An empty value throws
		// NumberFormatException, and an out-of-range value makes Color throw.
		int temp = Integer.valueOf(this.parameters.getParameterValue("GraphicsEngineArcpointsColor"));
		this.colorArcPoints = new Color(temp, temp, temp);
		temp = Integer.valueOf(this.parameters.getParameterValue("GraphicsEngineArrivalTreeColor"));
		this.colorArrivalTree = new Color(0, temp, 0);
		
		this.renderMapWidth = Integer.valueOf(this.parameters.getParameterValue("WeathermapRenderWidth"));
		this.renderMapHeight = Integer.valueOf(this.parameters.getParameterValue("WeathermapRenderHeight"));
		// Pixels per graph unit. For example, WeathermapRenderWidth 800 and GraphWidth 500 give a
		// scale of 1.6.
		this.scale = this.renderMapWidth
				/ Double.valueOf(this.parameters
						.getParameterValue("GraphWidth"));

		this.cornerLat = Double.valueOf(this.parameters
				.getParameterValue("LocationCornerLatitude"));
		this.cornerLon = Double.valueOf(this.parameters
				.getParameterValue("LocationCornerLongitude"));

		this.status = false;
		// Screen y grows downward, so latitude is measured up from the bottom edge. A vertex at
		// cornerLat lands on y = renderMapHeight, and one unit north with scale 1.6 lands on y =
		// 798 of 800.
		this.relativeCornerPoint = this.renderMapHeight;

		this.renderDebug = false;
		this.renderDebugData = false;
		// The dash array {1.5f} alternates 1.5 px drawn and 1.5 px gap.
		this.planeStroke = new BasicStroke(2, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_MITER, 10, new float[] { 1.5f }, 0);
		this.arrivalTreeStroke = new BasicStroke(2, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_MITER, 1, new float[] { 1.5f }, 0);
		this.arcPointsStroke = new BasicStroke(1, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_MITER, 1, new float[] { 1.5f }, 0);

		// Create a buffered image in which the next frame is created
		offScreenImage = new BufferedImage(this.renderMapWidth,
				this.renderMapHeight, BufferedImage.TYPE_INT_ARGB);


		this.loadCommonGraphics();
	}

	/*
	 ******************************************************************* METHODS -- SETTERS
	 *******************************************************************/

	/**
	 * Method which builds next frame to be shown to user. The background map
	 * is re-drawn only if the "update map" flag is set; otherwise the
	 * previously stored background is reused.
	 */
	public boolean buildNextFrame() {
		// Set before drawing, so getStatus reports that at least one frame build has started.
		status = true;

		Graphics2D g2 = offScreenImage.createGraphics();

		// The map, airport, arc circles and tree are drawn only when the flag is set. Every other
		// frame reuses backgroundImage.
		if (dataCollection.getFlagMap()) {
			// [A] - Re-draw background map
			if ( renderWeatherMap && dataCollection.getWeatherMapClass() != null ){
				g2.drawImage(dataCollection.getWeatherMapClass().getMap (), 0, 0, null );
			}
			if (dataCollection.getTreeClass() != null && dataCollection.getTreeClass().getRoot() != null) {
				graphicsRenderAirport ( g2, dataCollection.getTreeClass().getRoot().getVertex() );
			}
			if (renderArcPoints) {
				g2.setStroke(this.arcPointsStroke);
				g2.setColor(this.colorArcPoints);
				graphicsRenderArcPoints ( g2 );
			}
			if ( renderArrivalTree && dataCollection.getTreeClass() != null && dataCollection.getTreeClass().getRoot() != null ) {
				g2.setStroke(this.arrivalTreeStroke);
				g2.setColor(this.colorArrivalTree);
				graphicsRenderArrivalTree(g2, dataCollection.getTreeClass().getRoot() );
			}

			// [B] - Store a copy of the background
			backgroundImage = new BufferedImage(renderMapWidth,
					renderMapHeight, BufferedImage.TYPE_INT_ARGB);
			backgroundImage.getGraphics().drawImage(offScreenImage, 0, 0, null);
			
			// [C] - Reset "update map" flag
			dataCollection.setFlagMap(false);
		}

		// [D] - Copy new background map to graphics engine buffer
		g2.drawImage(backgroundImage, 0, 0, null);

		// [E] - Render plane data
		if (renderAirspace && dataCollection.getAirControlClass() != null) {
			g2.setStroke(this.planeStroke);
			this.graphicsRenderAirspace(g2, dataCollection.getAirControlClass()
					.getPlanes());
		}

		if (renderDebug) {
			g2.setStroke(arcPointsStroke);
			graphicsRenderRealArcPoints(g2, dataCollection.getArcPoints());
			this.debugDrawGraph(g2);
		}
		if ( renderDebugData )
			this.graphicsRenderDebugData ( g2 );


		// [F] - Publish the frame
		nextBufferedImage = offScreenImage;
		offScreenImage.flush();
		
		return true;
	}

	/*
	 ******************************************************************* METHODS -- GETTERS
	 *******************************************************************/

	/**
	 * Method to retrieve rendered frame.
	 * 
	 * @return
	 */
	public BufferedImage getFrame() {
		return this.nextBufferedImage;
	}

	/**
	 * Method takes one parameter and returns desired image loaded in class
	 * constructor. If parameter is out of range method returns null.
	 * 
	 * @param index
	 *            [0..n-1], otherwise returns null.
	 * @return
	 */
	public BufferedImage getGraphics(int index) {
		// Slots are in the order of gameGraphics in loadCommonGraphics. A file that failed to load
		// leaves a null slot.
		if (index < 0 || index >= this.graphicsData.length)
			return null;
		else
			return graphicsData[index];
	}
	
	public final boolean getStatus(){
		return this.status;
	}
	
	public final void setDebugMode (boolean mode){
		this.renderDebug = mode;
	}
	
	public final void toggleDebugData (){
		if( this.renderDebugData )
			this.renderDebugData = false;
		else
			this.renderDebugData = true;
	}
	
	/****************************************************************************************** 
	 * *** METHODS
	 * *****************************************************************************************/
	
	
	/**
	 * Draws the airport location as a small filled circle.
	 * 
	 * @param g2
	 * @param root
	 */
	private void graphicsRenderAirport ( Graphics2D g2, Vertex root ){
		if (root == null)
			return;

		// Store airport location
		int x,y,size = 6;
		
		// (int) truncates toward zero, so positions are rounded toward the corner.
		x = ( int ) ((root.getLon () - cornerLon) * scale) ;
		y = ( int ) ( relativeCornerPoint + (cornerLat - root.getLat ()) * scale );
		
		g2.setColor( colorArrivalTree);
		// Centres the 6 px circle on the airport by shifting it 3 px.
		g2.fill( new Ellipse2D.Double ( (x - size / 2 ), (y - size / 2 ), size, size));
	}
	/**
	 * This is the method for rendering flying planes and, optionally, their
	 * paths.
	 * 
	 * @param g
	 * @param planes
	 * @return
	 */
	private boolean graphicsRenderAirspace(Graphics2D g, ArrayList<Plane> planes) {

		int x, y;

		if ( this.renderPlanePath ){
			for (int i = 0; i < planes.size(); i++) {
				Plane plane = planes.get(i);
				g.setColor(Color.yellow);
				// Draw plane's route (helper tool)
				ArrayList<TreeNode> path = plane.getPath();
				if (path.size() > 1) {
					// Dots are drawn for every path node except the last one.
					for (int j = 0; j < path.size() - 1; j++) {
						x = (int) ((path.get(j).getVertex().getLon() - cornerLon) * scale);
						y = (int) (relativeCornerPoint + ((cornerLat - path.get(j).getVertex().getLat()) * scale));
						
						g.fill(new Ellipse2D.Double(x, y, 1, 1));
					}
				}
			}
		}
		
		for ( int i = 0; i < planes.size(); i++ ) {
			Plane plane = planes.get ( i );
			// Calculate position of plane relative to lower left edge
			x = ( int ) ( ( plane.getLon() - cornerLon ) * scale );
			y = ( int ) ( relativeCornerPoint + ( ( cornerLat - plane.getLat() ) * scale ) );
			
			g.setColor ( plane.getColor());
			// Draw plane
			if ( this.renderPlaneAsTriangle ){
				this.graphicsRenderPlaneAsTriangle( g, x, y, plane.getDir());
			} else {
				// A 6 px circle centred on the plane's position.
				g.fill(new Ellipse2D.Double( (x - 3), (y - 3), 6, 6));
			}
		}
		return true;
	}
	
	/**
	 * Renders a one plane as two lines pointing in its direction. This method is
	 * used by method graphicsRenderAirspace ().
	 * 
	 *   /
	 *  <
	 *   \
	 */
	private void graphicsRenderPlaneAsTriangle (Graphics2D g2, int x, int y, double direction ){
		double edgeWidth = 6, angle = 45;
		// Mirrors the heading because screen y points down. With direction 0, the arms end at
		// (x-4, y+4) and (x-4, y-4), so the tip at (x, y) points toward +x.
		direction = 360 - direction;
		double ta = direction - angle;
		int x1 = (x - (int) (edgeWidth * Math.cos( Math.toRadians( ta ) ) ));
		int y1 = (y - (int) (edgeWidth * Math.sin( Math.toRadians( ta ) ) ));
		ta = direction + angle;
		int x2 = (x - (int) (edgeWidth * Math.cos( Math.toRadians( ta ) ) ));
		int y2 = (y - (int) (edgeWidth * Math.sin( Math.toRadians( ta ) ) ));

		g2.draw(new Line2D.Double( x, y, x1, y1 ));
		g2.draw(new Line2D.Double( x, y, x2, y2 ));
		
	}
	
	/**
	 * Draws the 4 arc point circles around a fixed origo.
	 */
	private void graphicsRenderArcPoints( Graphics2D g2 ){
		
		// The centre is a fixed pixel position, and only the radii follow scale. For example,
		// 18.50 at scale 1.6 gives a radius of 29.6 px.
		int origoX = 400, origoY = 400;
		double r = 18.50 * scale;

		g2.draw(new Ellipse2D.Double( (origoX - r), (origoY - r), ( 2*r), (2*r)));
		
		r = 55.56 * scale;
		g2.draw(new Ellipse2D.Double( (origoX - r), (origoY - r), ( 2*r), (2*r)));
		
		r = 111.12 * scale;
		g2.draw(new Ellipse2D.Double( (origoX - r), (origoY - r), ( 2*r), (2*r)));

		r = 250 * scale;
		g2.draw(new Ellipse2D.Double( (origoX - r), (origoY - r), ( 2*r), (2*r)));

	}
	
	/**
	 * This method recursively draws lines between tree's nodes.
	 */
	private void graphicsRenderArrivalTree (Graphics2D g2, TreeNode node) {
		// Recursion depth equals tree depth. The node passed in must be non-null, and callers
		// check the root.
		TreeNode left = node.getLeft ();
		TreeNode right = node.getRight ();
		int x1,x2,y1,y2;

		x1 = (int) ((node.getVertex().getLon() - cornerLon) * scale);
		y1 = (int) (relativeCornerPoint + (cornerLat - node.getVertex().getLat()) * scale);

		if ( left != null ){
			x2 = (int) ((left.getVertex().getLon() - cornerLon) * scale);
			y2 = (int) (relativeCornerPoint + (cornerLat - left.getVertex().getLat()) * scale);

			g2.draw(new Line2D.Double(x1, y1, x2, y2));
			graphicsRenderArrivalTree( g2, left);
		}
		if ( right != null ){
			x2 = (int) ((right.getVertex().getLon() - cornerLon) * scale);
			y2 = (int) (relativeCornerPoint + (cornerLat - right.getVertex().getLat()) * scale);

			g2.draw(new Line2D.Double(x1, y1, x2, y2));
			graphicsRenderArrivalTree( g2, right);
		}
		
	}
	
	/**
	 * Loads the common image files from the media directory.
	 */
	private boolean loadCommonGraphics() {
		boolean loadSucceed = true;
		BufferedImage image = null;

		String path = parameters.getParameterValue("MediaDir");
		String [ ] gameGraphics = { 
									"chopper.jpg",
									"sidebarTopBackground.jpg"
								};

		// A missing file is only reported on the console, so construction continues with null
		// entries.
		graphicsData = new BufferedImage[ gameGraphics.length ];

		for (int i = 0 ; i < gameGraphics.length; i++ ) {
			// Plain concatenation, so MediaDir must end with a path separator.
			String filename = path + gameGraphics[ i ];
			image = loadImage( filename );
			if ( image != null ) {
				graphicsData[ i ] = image;
			} else {
				loadSucceed = false;
				System.out.println("Can't find: " + filename );
			}
		}

		return loadSucceed;
	}

	private BufferedImage loadImage( String filename ) {
		BufferedImage image = null;

		try {
			// ImageIO.read returns null when no reader fits. Any exception also leaves null.
			image = ImageIO.read(new File( filename ));
		} catch (Exception e) {
			// Error during read... just return null
		}

		return image;
	}
	public void takeSnapshot () {
		
		String snapshotImageType = "png";
		String snapshotImagaNameFormat = "yyyyMMdd_HHmmss";
		
		// Names have one-second resolution, so two snapshots in the same second share a name.
		Format formatter = new SimpleDateFormat( snapshotImagaNameFormat );
		
		String path = parameters.getParameterValue("MediaDir");
		
		String imageName = "Snapshot_" + formatter.format ( new Date ()) + "."+snapshotImageType;
		
		File outputfile;
		
		BufferedImage image;

		// Nothing is written before the first frame has been built.
		if ( getFrame() != null ){
			try {
				image= getFrame();
				outputfile = new File( path + imageName);
				ImageIO.write( image, snapshotImageType, outputfile );
				
				
			} catch ( IOException e ){
				System.out.println ( "Can't take snapshot! ("+imageName+")");
			}
		}
		
		return;
	}
	
	private void debugDrawGraph(Graphics2D g2 ){
		Vertex [ ] [ ] graph = dataCollection.getGraph ();
		int x1 = 0,y1 = 0;
		
		if (graph == null)
			return;
		
		// The graph is indexed [x][y] and must be at least 499 by 499 in both dimensions.
		for ( int y = 0; y < 499; y++ )
			for ( int x = 0; x < 499; x++ ){
				if ( graph [ x ] [ y ].isAvailable () == false ) {	// Mark unavailable vertices
					x1 = (int) ((graph [ x ] [ y ].getLon () - cornerLon) * scale);
					y1 = (int) (relativeCornerPoint + (cornerLat - graph [ x ] [ y ].getLat ()) * scale);
					g2.draw( new Line2D.Double( x1, y1, x1 + 1, y1 + 1 ));
				}
			}			
		return;
	}
	
	private void graphicsRenderDebugData( Graphics2D g2 ){
		
		// Text starts 10 px from the left and each line is 20 px below the previous one.
		int x = 10, y = 20, z = 20;
		
		String [ ] debugData = getDebugData();
		
		g2.setColor ( Color.white );
		g2.setFont (new Font ( "Arial", Font.BOLD, 13 ));
		for ( int i = 0; i < debugData.length; i++ ){
			g2.drawString( debugData [ i ], x, y );
			y += z;
		}

		return;
	}
	
	
	private String [ ] getDebugData(){
		String [ ] data = 	  		{ "May the for", "A", "P", "O", "H", "L", "N" };
		String [ ] data2 = 	  		{ "ce be wi", "n", "a", "m", "u", "i", "i" };
		String [ ] data3 = 	  		{ "th you Ro", "n", "u", "a", "g", "a", "l" };
		String [ ] data4 = 	  		{ "bin", "a", "l", "r", "o", "m", "s" };
		
		// The size matches the length of each of the four source arrays, which are joined element
		// by element.
		String [ ] debugData = new String [ 7 ];
		
		for ( int i = 0; i < data.length; i++ ){
			debugData [ i ] = data [ i ] + data2 [ i ] + data3 [ i ] + data4 [ i ];
		} 
		
		return debugData;
	}	
	
	
	
	private void graphicsRenderRealArcPoints( Graphics2D g2, ArrayList<Vertex>[] arcPoints){
		int x,y;
		// The inner lists must be non-null. Each vertex is drawn as a 1 px dot.
		if ( arcPoints == null || arcPoints.length == 0 )
			return;

		for ( int i = 0; i < arcPoints.length; i++){
			ArrayList<Vertex> vertexList = arcPoints [ i ];
			for ( int j = 0; j < vertexList.size (); j++ ){
				Vertex vertex = vertexList.get ( j );
				x = (int) (( vertex.getLon() - cornerLon ) * scale);
				y = (int) (( relativeCornerPoint + ( ( cornerLat - vertex.getLat() ) * scale )));
				g2.draw ( new Ellipse2D.Double( x, y, 1, 1 ));
			}
		}
		return;
	}
	
}
