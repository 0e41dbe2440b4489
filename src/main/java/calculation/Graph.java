package calculation;

import filecontroller.WeatherMap;

import general.DataCollection;
import general.Parameters;

import java.util.ArrayList;

/**
 * A square grid of Vertex cells in which only the cells strictly inside the inscribed circle are
 * real. Every other cell holds the one shared nullVertex. In the links built here, x+1 is NORTH
 * and y+1 is EAST.
 */
public class Graph {

	    
	   static final int STORM = 1;
	   static final int MAP_WIDTH = 500;
	   static final int MAP_HEIGHT = 500;
	   static final int SCALE = 2;
	   private int safety = 5;
	   private int[][] mapMatrix;
	   private WeatherMap map;
	   private double cornerlat,cornerlon;
	   private double start,end,startPointCount;
	   private Vertex[][] graph;
	   private ArrayList[] arcpoints;
	   private Vertex nullVertex;
	   private Vertex airportVertex;
	   private DataCollection dataCollection;
	   private Parameters param;
	   
	 
	   /**
	    * The corner coordinates must be read before createGraph, which uses them for each vertex's
	    * lat and lon. With null data they stay 0, safety stays 5 and arc points are not computed.
	    */
	   public Graph(DataCollection data, int width, int height){
		   this.dataCollection = data;
		  
		   if(data != null){
			   cornerlat =  Double.valueOf(data.getParameterClass().getParameterValue("LocationCornerLatitude"));
			   cornerlon =  Double.valueOf(data.getParameterClass().getParameterValue("LocationCornerLongitude"));
		   }
		   this.graph = createGraph(width, height);
		   // The airport is the centre cell, [250][250] on a 500 by 500 grid. calculateArcPoints
		   // assumes that same centre.
		   this.airportVertex = graph[width/2][height/2];
		   
		   if(data != null){
			   param = dataCollection.getParameterClass();
			   safety = Integer.valueOf(param.getParameterValue("StormSafetyDistance"));
			   start = Double.valueOf(param.getParameterValue("SectorStartDeg"));
			   end   = Double.valueOf(param.getParameterValue("SectorEndDeg"));
			   startPointCount = Double.valueOf(param.getParameterValue("NumberOfStartPoints"));
			  
			   calculateArcPoints(start, end, startPointCount);
		   }
		   
	   }
	   
	   //For testing
	   public Graph(Vertex[][] graph){
		   this.graph = graph;
	   }
	   
	   //For testing
	   public void setArcPoints(ArrayList[] arcPoints){
		   this.arcpoints = arcPoints;
	   }
	   
	   /**
	    * Creates a graph.
	    * 
	    * @param width a width of a map 
	    * @param height  a height of a map 
	    * @return Vertex[][] Graph mesh
	    */
	   public Vertex[][] createGraph(int width, int height){
		   	
		    int origoX = width/2;
			int origoY = height/2;
			// This is the radius squared, taken from the integer half width. A width of 500 gives
			// 62500, so a cell 250 or more from the centre falls outside.
			double radius =  Math.pow((width/2),2);
			int scale = 1;
			Vertex[][] net = new Vertex[width][height];
			Vertex temp; 
			// Sentinel for the area outside the circle: unavailable and far from every real cell.
			nullVertex = new Vertex(10000,10000, 10000,10000, false, null);
			
			
			
			//create all new vertices without adjacents
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) { 
					//fill the circle and not square
					if(Math.pow((x-origoX),2)+Math.pow((y-origoY),2) >= radius){
						// Every outside cell holds this same instance, so a change made through
						// one of them changes all of them.
						net[x][y]= nullVertex;
					}else{

						double lon = cornerlon + x*scale;
						double lat = cornerlat + y*scale;
						
						net[x][y] = new Vertex(lon, lat, x, y, true, nullVertex);
					}
				}
			}
				
			// Linking needs every cell to exist first, hence the second pass. Links past the grid
			// edge keep the nullVertex set by the constructor.
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) { 
					temp = net[x][y];
					
					if(temp == null){
						System.out.println("Null vertex found.");
						net = null;
						break;
					}else{
						if (y != height - 1) { // if not east wall vertex
							temp.setAdjacent(Vertex.EAST, net[x][y+1]);//east
						}
						if (x != 0 && y != height - 1) { // if not south or east wall vertex
							temp.setAdjacent(Vertex.SOUTHEAST, net[x-1][y+1]);//southeast
						}
						if (x != 0) { // if not south wall vertex
							temp.setAdjacent(Vertex.SOUTH, net[x-1][y]);//south
						}
						if (x != 0 && y != 0) { // if not south or west wall vertex
							temp.setAdjacent(Vertex.SOUTHWEST, net[x-1][y-1]);//southwest
						}
						if (y != 0) { // if not west wall vertex
							temp.setAdjacent(Vertex.WEST, net[x][y-1]);//west
						}
						if (x != width - 1 && y != 0) { // if not north or west wall vertex
							temp.setAdjacent(Vertex.NORTHWEST, net[x+1][y-1]);//northwest
						}
						if (x != width - 1) { // if not north wall vertex
							temp.setAdjacent(Vertex.NORTH, net[x+1][y]);//north
						}
						if (y != height - 1 && x != width - 1) {// if not north or east wall vertex
							temp.setAdjacent(Vertex.NORTHEAST, net[x+1][y+1]);//northeast
						}
					}
				}
			}		
		
			
			return net;
		}

	    /**
	     * Updates graph.
	     * 
	     * @param scale how big grid one Vertex represent, e.g. if the scale is 2, 
	     *              on 2x2 grid on map Vertex has the data of one of the grids
	     * @param matrix map matrix
	     * @param graph
	     * @param safety width of the safezone around storm vertexes
	     * @return true if update was successful otherwise false
	     */
	public boolean graphUpdate(int scale, int[][] matrix, Vertex[][] graph, int safety) {

		Vertex ap = getAirport();
		double dist = 0;
		
			
		if (graph != null && matrix != null && ap != null) {
			
			for (int x = 0; x < graph.length; x++) {
				for (int y = 0; y < graph[x].length; y++) {

					// Graph cell (x, y) covers the scale by scale block of the matrix at (x*scale,
					// y*scale). With SCALE 2, a 500 grid covers 1000 matrix cells per side.
					if (checkSquare(scale, x * scale, y * scale, matrix)) {
						graph[x][y].setAvailable(false);
						graph[x][y].setStorm(true);

						// Distance is in grid cells. 18.52 is the innermost ring radius used in
						// calculateArcPoints, so storm cells this close to the airport are blocked
						// but get no safety zone.
						dist = graph[x][y].distanceTo(ap);
						
						if(dist >= 18.52){//not on top of airport
							setSafezone(false, graph[x][y], safety);
						}
							
					}

				}
			}
			

			return true;
		}
		return false;
	}

	/**
	 * Recursively sets the availability of the vertexes around the given Vertex,
	 * up to the given width, and marks them as storm safety zone when made unavailable.
	 * 
	 * @param state availability to be set
	 * @param node given Vertex
	 * @param width how many steps away from the given Vertex are affected
	 */
	public void setSafezone(boolean state,Vertex node,int width){

		// Depth first spread that only enters neighbours whose availability is the opposite of
		// state, so cells already switched stop it. A cell first reached by a longer route is not
		// entered again by a shorter one, so the zone can reach fewer than width steps in some
		// directions.
		Vertex[] adj = node.getAdjacents();

		for(int i = 0;i< adj.length;i++){
			
			// width counts the remaining steps; 0 or less changes nothing.
			if(width > 0){
				
				if(adj[i].isAvailable() == !state){
					adj[i].setAvailable(state);

						if(!state){	
							adj[i].setStormSafety(true);	
						}
						else{
							adj[i].setStormSafety(false);
						}
						
					
					setSafezone(state, adj[i], width-1);
				}
			
			}else
				break;
		}
		
	}


		/**
		 * Checks if square and top left corner of that square has storm
		 * 
		 * @param size size on square
		 * @param x x-coordinate
		 * @param y y-coordinate
		 * @param matrix map matrix
		 * @return true if storm otherwise false
		 */
		public boolean checkSquare(int size, int x, int y, int[][] matrix){
			
			// Matrix rows run from x, columns from the far end. Size 2, x 4, y 0 on a 1000 matrix
			// checks rows 4 to 5 and columns 999 to 998. The mirror uses matrix.length, so the
			// matrix is taken as square.
			for(int i = x;i<x+size && i < matrix.length;i++){
					
				for(int j = matrix.length-1-y; j> (matrix.length-1-y)-size && j >= 0;j--){
					// Any value of at least STORM (1) counts as storm.
					if(matrix[i][j]>= STORM){
						return true;
					}
				}
			}

			
		 return false;
		}

		/**
		 * Clears all storm data from graph. Sets all the vertexes again ready for new search. 
		 * 
		 * @param net Graph
		 * @return true if reset was successful, otherwise false
		 * 
		 */
		public boolean resetGraph(Vertex[][] net){
			
			// Only the weather fields are cleared; the search fields handled by Vertex.reset are
			// left as they are.
			if(net == null){
				return false;
			}
				
			
			for(int x = 0; x < net.length; x++) {
				for(int y = 0; y < net[x].length; y++) {

					net[x][y].setAvailable(true);
					net[x][y].setStorm(false);
					net[x][y].setStormSafety(false);
					net[x][y].setPathSafety(0);
				}
			}
			
			return true;
		}
		
		/**
		 * Returns graph.
		 * 
		 * @return Graph mesh
		 */
		public Vertex[][] getGraph(){
			
			return graph;
		}
		
		/**
		 * Returns airport.
		 * 
		 * @return airport
		 */
		public Vertex getAirport(){
			
			return airportVertex;
		}
		
		/**
		 * Returns all the concentric arc points, that represent the sub goals.
		 * 
		 * @return ArrayList<Vertex>[] sub goal list
		 */
		public ArrayList<Vertex>[] getArcPoints(){
			
			return arcpoints;
		}
		
		/**
		 * Returns outer arc points, that represent the main goal.
		 * 
		 * @return ArrayList<Vertex> main goal list
		 */
		public ArrayList<Vertex> getOuterArc(){
			// Throws NullPointerException when arc points were never computed or set.
			int len = arcpoints.length-1 ;
			return arcpoints[len];
		}
	
	
	/**
	 * Rebuilds the weather state from the current map: reset, mark storms with their safety zones,
	 * then reopen the airport. Returns false when the data, the map or its matrix is missing.
	 */
	public boolean update(){
		
		boolean success = true; 
		
		if(dataCollection == null){
			System.out.println("DataCollection class not found.");
			return false;
		}
		
		
		map = dataCollection.getWeatherMapClass();
		
		if(map == null){
			System.out.println("Could not get WeatherMap.");
			return false;
		}
		
		mapMatrix = map.getMapMatrix();

		// The reset has to come first, because graphUpdate only adds storm marks and old ones
		// would otherwise remain.
		resetGraph(graph);
		if(!graphUpdate(SCALE,mapMatrix,graph,safety)){
			return false;
		}
		
		//set the starting vertex to be available
		getAirport().setAvailable(true);
		// Reopens every cell within 7 steps of the airport, storm cells included. Their storm flag
		// stays set.
		setSafezone(true, getAirport(), 7);
		
		return success;
	}
	
	public void testCalculateArcPoints(double start, double end, double num){
		calculateArcPoints(start, end, num);	
	}
	
	/**
	 * Method that finds points on arc between origo and airport
	 * and inside circles. Also creates each arcpoint to be a local goal for A*.
	 * 
	 *  NEEDS to be ran before counting paths.
	 * @param start, Start direction angle
	 * @param end  , End direction angle
	 * @param startPointCount , How many starting points are on circle
	 */
	public void calculateArcPoints(double start,double end,double startPointCount){
		
		// Ring radii are in grid cells. The result holds three rings and, last, the start points
		// on the perimeter.
		double[] nmiToVertex={18.52,55.56,111.12};//nautical miles translated to vertexes
		int circleCount = 4;//How many circles, starting from origo with airport
		int currentCircle = 0;
		ArrayList[] circles = new ArrayList[circleCount];

		// This hard coded centre matches the airport only on a 500 by 500 grid.
		int originX = 250;
		int originY = 250;
		//temp previous x and y
		int xCheck = -1;
		int yCheck = -1;
		
		double radius;
		double angle = 0;
		int y,x;
		Vertex vertexTemp;
		
		for(int i=0;i<circleCount-1;i++){
			
			//initialize
			@SuppressWarnings("unchecked")
			ArrayList<Vertex> circle = new ArrayList();
			radius = nmiToVertex[i];
			
			/*
			 * Going throug whole circle and taking only required positions
			 */
			
			for(int j=0;j<60000;j++){
				angle = j*0.006;//dont touch this
		
				//point on the circle
				y = originY+((int) (radius*Math.sin(Math.toRadians(angle))));
				x = originX+((int) (radius*Math.cos(Math.toRadians(angle))));
		
				//initial coordinates if statements. So that stuff works.
			    if(j==0){
					xCheck = x;
					yCheck = y;
				}
			    
			    //check that didn't get same coordinate
				if(xCheck != x || yCheck != y){
					
					/*
					 * Checks the corner case on where we skip one Vertex depending on sector. (has to skip to keep the pixels in our scan area)
					 */
					if(xCheck-x!=0 && yCheck-y!=0){
						
							if(x<originX) {
								vertexTemp = graph[xCheck+1][yCheck];
							}		
							else {
								vertexTemp = graph[xCheck-1][yCheck];
							}
						
							circle.add(vertexTemp);
					}
					
					//set new checks
					xCheck = x;
					yCheck = y;
					
					//other corner cases
					vertexTemp=graph[x][y];
					
					circle.add(vertexTemp);
					
				}
				
			}//end angles
			
			circles[currentCircle] = circle;
			currentCircle++;
		}//end all arcPoint creation code 
		
		/*
		 * Create arc start points.
		 * 
		 * Mostly same as previous code, just want to have
		 * spaced starting points on the perimeter just to be safe
		 */
		
		@SuppressWarnings("unchecked")
		ArrayList<Vertex> circle = new ArrayList();
		// Just under 250 so the truncated coordinate stays at most 499 and inside the circle. With
		// 250, angle 0 would give x 500.
		radius = 249.99;//just before perimeter
		for(int j=0;j<startPointCount;j++){
		
			// Angles step up from start by |end - start| / (count - 1): start 0, end 90, count 4
			// gives 0, 30, 60 and 90. The step is always positive, so the sector ends at end only
			// when end is above start.
			angle = start + j*Math.abs((end-start)/(startPointCount-1));
			
			y = originY+((int) (radius*Math.sin(Math.toRadians(angle))));
			x = originX+((int) (radius*Math.cos(Math.toRadians(angle))));	
			
			vertexTemp=graph[x][y];
			
			circle.add(vertexTemp);
		}
		
		circles[currentCircle] = circle;
		arcpoints = circles;
		
	}//End of arcpoint creator
			
	
	/**
	 * Prints the availability of the graph vertexes to the console.
	 */
	public void printgraph(){
		
		// graph.length is used for both sides, so the grid is taken as square. North (highest x)
		// prints first.
		int parx = graph.length;
		int pary = graph.length;
		int x,y;
		
		for(x = parx-1; x >= 0; x--){
			System.out.print(x+"|");
			for(y = 0; y < pary; y++){
				if(graph[x][y].isAvailable() == true){
					System.out.print(" A |");
				}else if(graph[x][y] == nullVertex){
					System.out.print(" n |");
				}else{
					System.out.print(" - |");
				}
			}
			System.out.print("\n");
		}
		System.out.print("  ");
		for(y = 0; y < pary; y ++){
			System.out.print(" "+y+"  ");
		}
		System.out.println();
	}
}
