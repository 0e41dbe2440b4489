package calculation;

/**
 * One grid cell: map coordinates, grid position, eight neighbour links, weather flags and A*
 * bookkeeping. equals is not overridden, so comparisons elsewhere are by identity.
 */
public class Vertex implements Comparable<Vertex> {

    
   public static final int UNVISITED = 0;
   public static final int ON_OPEN_SET = 1;
   public static final int ON_CLOSED_SET = 2;
   /**
    * Indexes into adj, clockwise from NORTH; the opposite of direction d is (d + 4) % 8. In Graph,
    * NORTH is x+1 and EAST is y+1.
    */
   public static final int NORTH = 0;
   public static final int NORTHEAST = 1;
   public static final int EAST = 2;
   public static final int SOUTHEAST = 3;
   public static final int SOUTH = 4;
   public static final int SOUTHWEST = 5;
   public static final int WEST = 6;
   public static final int NORTHWEST = 7;
	   
	        
   

	
   private final double lat;
   private final double lon;
   private final int x;
   private final int y;
   private Vertex adj[];
   private boolean available;
   private boolean storm;
   private int state;
   private double gCost;
   private double hCost;
   private Vertex parent;
   private double distCost;
   private int bestDir;
   private boolean stormSafety;
   private int pathSafety;
   
   
   
   /**
    * Class constructor.
    * 
    * @param x row of vertex, meaning the position in on graph
    * @param y column of vertex, meaning the position in on graph
    * @param available true if safe to be used in path, otherwise false
    */
   public Vertex(double lon,double lat, int x, int y, boolean available, Vertex nullVertex){
       this.lon = lon;
       this.lat = lat;

	   this.x = x;
	   this.y = y;
	   this.available = available;
	   
	   // Every slot starts as the given nullVertex; passing null leaves null slots.
	   adj = new Vertex[8];
	   //initialize adjacent places all of to nullVertex
	   for(int i=0;i < adj.length;i++){
		   adj[i] = nullVertex;
	   }
	   
	   state = UNVISITED;
	   gCost = 0.0;
	   hCost = 0.0;
	   parent = null;
	   // A large start value, so a vertex without a set distance loses distCost ties in compareTo.
	   distCost = 10000;
	   bestDir = 0;
	   
   }
   
   /**
    * Resets the searching variables to be used in consecutive search. 
    */
   public void reset() {
       // Only the search fields; availability, storm and safety flags are cleared by
       // Graph.resetGraph.
       state = UNVISITED;
	   gCost = 0.0;
	   hCost = 0.0;
	   parent = null;
	   distCost = 10000;
	   bestDir = 0;
   }
   
   
   /**
    * Current calculated availability of the vertex for path calculations.
    * 
    * @return true if available 
    */
   public boolean isAvailable(){
	   return this.available;
   }
   
   /**
    * Sets availability of the vertex for path calculations.
    * If not available, cant calculate paths with that vertex.
    * 
    * @param value Availability of Vertex
    */
   public void setAvailable(boolean value){
	   this.available = value;
   }
   
   /**
    * Sets the new state for the vertex.
    * Can take 3 integers: UNVISITED, ON_OPEN_SET or ON_CLOSED_SET
    * 
    * @param newState New state for vertex
    */
   public void setState(int newState){
	   if(newState >= UNVISITED && newState <= ON_CLOSED_SET){
		   this.state = newState;
	   }else{
		   throw new IllegalArgumentException("State must be between 0 and 2.");
	   }
   }
   
   /**
    * Returns the state of the vertex.
    * 
    * @return int State of vertex
    */
   public int getState(){
	   return state;
   }
   
   /**
    * Sets if vertex has a storm on it.
    * 
    * @param value New value for storm
    */
   public void setStorm(boolean value){
	   this.storm = value;
   }
   
   /**
    * Returns true is vertex has storm. Otherwise false.
    * 
    * @return boolean if vertex is on storm
    */
   public boolean getStorm(){
	   return this.storm;
   }
   
   /**
    * Sets the new parent for the Vertex.
    * 
    * @param newParent New parent to be set
    */
   public void setParent(Vertex newParent){
	   parent = newParent;
   }
   
   /**
    * Returns the parent of the Vertex.
    * 
    * @return parent of the Vertex
    */
   public Vertex getParent(){
	   return parent;
   }
   
   /**
    * Returns true if vertex is safe, otherwise false.
    * 
    * @return boolean If vertex is path safezone
    */
   public boolean getStormSafety(){
	   return stormSafety;
   }
   
   /**
    * Sets the values to define if vertex is path safety zone.
    * 
    * @param isStormSafety If vertex is safety zone
    */
   public void setStormSafety(boolean isStormSafety){
	   this.stormSafety = isStormSafety;
   }
   
   /**
    * Returns the number of times this vertex has been used.
    * 
    * @return pathSafety Number of times there is path here
    */
   public int getPathSafety(){
	   return pathSafety;
   }
   
   /**
    * Sets the number of times a path has went through this vertex.
    * 
    * @param isPathSafety Number of times there is path here
    */
   public void setPathSafety(int isPathSafety){
	   this.pathSafety = isPathSafety;
   }
   
   /**
    * Returns the latitude of the vertex.
    * 
    * @return latitude Of the vertex
    */
   public double getLat(){

	   return this.lat;
   }
   
   /**
    * Returns the longitude of the vertex.
    * 
    * @return longitude Of the vertex
    */
   public double getLon(){

	   return this.lon;
   }

   /**
    * Returns the x position of the vertex.
    * 
    * @return x position
    */
   public int getX(){

	   return this.x;
   }

   /**
    * Returns the y position of the vertex.
    * 
    * @return y position
    */
   public int getY(){
	   return this.y; 
   }
   
   /**
    * Returns all adjacents connecting with this vertex. 
    * They are in order: N, NE, E, SE, S, SW, W, NW.
    * 
    * @return Vertex[] set of all adjacent Vertexes. 
    */
   public Vertex[] getAdjacents(){
	   // This is the internal array, not a copy, so writes to it change this vertex's links.
	   return this.adj;
   }
   
   /**
    * Returns the adjacent Vertex in certain direction.
    *  N = 0, NE = 1, E = 2, SE = 3, S = 4, SW = 5, W = 6, NW = 7;
    * 
    * @param direction Direction from 0 to 7
    * @return Vertex Adjacent Vertex in certain direction.
    */
   public Vertex getAdjacent(int direction){
	   if(direction < 0 || direction > 7){
		   throw new IllegalArgumentException("Direction must be between 0 and 7.");
	   }
	   
	   return adj[direction];
   }

   
   
   /**
    * Returns the direction in which the given Vertex is adjacent, or 10 if it is not adjacent.
    */
   public int getAdjacentNumber(Vertex vertex){
	   // 10 means not adjacent. Matching is by identity and the last match wins, so a shared
	   // nullVertex filling several slots yields the highest such direction. A null argument
	   // throws NullPointerException.
	   int adjacentNumber = 10;
	   
	   for(int i = 0 ; i < adj.length; i++){
		   if(vertex.equals(adj[i])){
			   adjacentNumber = i;
		   }
	   }
	   
	   return adjacentNumber;
   }
   /**
    * Sets the adjacent Vertex in certain direction.
    * 
    * N = 0, NE = 1, E = 2, SE = 3, S = 4, SW = 5, W = 6, NW = 7;
    * 
    * @param direction Direction from 0 to 7
    * @param other Adjacent Vertex in certain direction.
    */
   public void setAdjacent(int direction,Vertex other){
	   if(direction < 0 || direction > 7){
		   throw new IllegalArgumentException("Direction must be between 0 and 7.");
	   }
	   adj[direction] = other;
   }
   
   /**
    * Sets the g(cost from start) value for A*. 
    * 
    * @param newCost utility value of new path
    */
   public void setGCost(double newCost){
	   
	   gCost = newCost;
   }
   
   /**
    * Returns the g(cost from start) value for A*. 
    * 
    * @return utility value of new path
    */
   public double getGCost(){
	   return gCost;
   }
   
   
   /**
    * Sets the h (heuristic value cost) for path.
    * 
    * @param goal
    */
   public void setHCost(Vertex goal){
	   // Octile distance; see graphDistanceTo.
	   hCost = graphDistanceTo(goal)*1.0;
	   
   }
   
   
   
   /**
    * Returns the h (heuristic value cost) for path.
    */
   public double getHCost(){
	   return hCost;
   }
   
   /**
    * Sets the actual distance to goal from vertex.
    */
   public void setDistCost(Vertex goal){
	   distCost = distanceTo(goal);
   }
   
   /**
    * Returns the actual distance to goal from vertex.
    */
   public double getDistCost(){
	   return distCost;
   }
   
   /**
    * Stored as 1 or 0 so compareTo can rank true ahead of false.
    */
   public void setBestDir(boolean value){
	   if(value == true){
		   bestDir = 1;
	   }else{
		   bestDir = 0;
	   }
   }
   
   public int getBestDir(){
	   return bestDir;
   }

   /**
    * Returns the angle between the direction from dirStart to this Vertex and the given direction.
    */
   public double calculateDirCost(Vertex dirStart,double rightDir){
	   // Both angles are in radians, using the convention of calculateDir. The difference is
	   // wrapped into 0 to π: 0.1 and 6.2 differ by 6.1, reported as 2π - 6.1, about 0.18.
	   double dirIs = dirStart.calculateDir(this);
	   double dif = Math.abs(rightDir-dirIs);
	   if(dif > Math.PI){
		   dif = 2*Math.PI-dif;
	   }
	   
	   return dif;
   }
   /**
    * Returns direction that faces the other Vertex.
    * @param goal
    * @return
    */
   public double calculateDir(Vertex goal){
	   
	   // The result is in [0, 2π), measured from +x toward +y. A goal at (+1, +1) gives π/4, and
	   // one at (0, -1) gives about 3π/2.
	   double xDif = goal.getX()-x;
	   double yDif = goal.getY()-y;
	   if(xDif == 0){
		   // Avoids dividing by zero; atan then gives about ±π/2. The same cell gives 0.
		   xDif = 0.00001;
	   }

	   double tan = yDif/xDif;
	   double temp = Math.atan(tan);
	   
	   if(xDif > 0 && yDif < 0){//fourth quarter
		   temp += Math.PI*2;
	   }else if(xDif < 0 && yDif <= 0){//third quarter
		   temp += Math.PI;
		  
	   }else if(xDif < 0 && yDif > 0){//second quarter
		   temp += Math.PI;
	   }
	   return temp;
   }
   
   
   /**
    * Counts Pythagorean distance to another Vertex.
    * 
    * @param other Other Vertex
    * @return Pythagorean distance to other Vertex
    */
   public double distanceTo(Vertex other){

	  // Measured in grid cells, not from lat and lon.
	  return Math.sqrt(Math.pow(other.getX()-this.x, 2)+Math.pow(other.getY()-this.y, 2));
   }
   
   /**
    * Other function to count distance to other Vertex when searching for node inside graph.
    * 
    * @return heuristic distance to other Vertex
    */
   public double graphDistanceTo(Vertex other){
	   // Octile distance, where diagonal steps cost 1.4142 and straight ones 1. Differences of 3
	   // and 5 give 3*1.4142 + 2 = 6.2426.
	   double result = 10000;
	   double xDif = Math.abs(other.getX()-this.x);
	   double yDif = Math.abs(other.getY()-this.y);

	   //choose that one that is smallest
	   if(xDif < yDif){
		   result = xDif*1.4142 + (yDif-xDif)*1.0;
	   }else{
		   result = yDif*1.4142 + (xDif-yDif)*1.0;
	   }
	   
	   
	   return result;
   }
   
  
   
   /**
    * Compares the cost of the two Vertexes in A*.
    * If this Vertex costs more than the other, return 1.
    * If costs differ by at most 0.001, compares best direction and distance cost, returning 0 if those are equal too.
    * If costs less than the other, returns -1.
    * If a cost is not a number, returns -2.
    * 
    */
   public final int compareTo(Vertex other) {
	   // f = g + h. Costs within 0.001 count as equal; then bestDir 1 sorts first, then the
	   // smaller distCost.
	   double fCost = this.gCost+this.hCost;
	   double otherFCost = other.getGCost()+other.getHCost();
	   
	   if(fCost < otherFCost && otherFCost-fCost > 0.001){
		   return -1;
	   }else if(Math.abs(fCost - otherFCost) <= 0.001){
		   
		   if(this.bestDir > other.bestDir){
			   return -1;
		   }else if(this.bestDir < other.bestDir){
			   return 1;
		   }else{
			   if(distCost < other.getDistCost()){
				   return -1;
			   }else if(distCost > other.getDistCost()){
				   return 1;
			   }else{
				   return 0;
			   } 
		   }
	   }else if(fCost > otherFCost && fCost-otherFCost > 0.001){
		   return 1;
	   }else{
		   // Reached only when a cost is NaN. Callers that look only at the sign read -2 as less
		   // than.
		   return -2;
	   }
	    
   }
   
   
   @Override
   public String toString(){
	   
	   // Grid position only, as (x, y).
	   return "("+x+", "+y+")";
   }
}
