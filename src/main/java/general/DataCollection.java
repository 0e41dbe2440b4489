package general;

import airspace.AirControl;

import calculation.CalculationControl;
import calculation.Tree;
import calculation.Vertex;

import filecontroller.WeatherMap;

import graphics.Graphics;

import java.util.ArrayList;

/**
 * This class is a container for all main parts of the system. (Airspace,
 * weathermap, calculation, graphics, parameters.) Getters can be used by other
 * classes to fetch references to desired components. </br>
 * 
 * Other methods are; setFlagMap() to set the "update map" flag, and
 * setFlagPause() to pause the sim loop.</br>
 * 
 * Note: This class doesn't have any relation to DBMS or other databases!
 */
public class DataCollection {
	private AirControl airControl;
	private ArrayList<Vertex> [ ] arcPoints;
	private CalculationControl calculationControl;
	private Graphics graphics;
	private Vertex [ ] [ ] graph;
	private Parameters parameters;
	private WeatherMap weathermap;
	private Tree tree;
	
	private boolean flagMap, flagPause;

	// Control variables
	private int internalClock;
	private long refreshRate = 0;

	/*
	 ********************************************************************* SETTERS
	 *********************************************************************/

	public void setAirControlClass(AirControl airControl) {
		this.airControl = airControl;
	}
	public void setArcPoints(ArrayList<Vertex> [ ] arcPoints){
		this.arcPoints = arcPoints;
	}
	public void setCalculationControl(CalculationControl calculationControl) {
		this.calculationControl = calculationControl;
	}

	public void setFlagMap(boolean flag) {
		this.flagMap = flag;
	}

	public void setFlagPause(boolean flag) {
		this.flagPause = flag;
	}

	public void setRefreshRate(long refreshRate) {
		this.refreshRate = refreshRate;
	}

	public void setInternalClock(int clock) {
		this.internalClock = clock;
	}
	public void setGraph(Vertex [ ] [ ] graph){
		this.graph = graph;
	}
	public void setGraphicsClass(Graphics graphics) {
		this.graphics = graphics;
	}

	public void setParameterClass(Parameters parameters) {
		this.parameters = parameters;
	}

	public void setWeatherMapClass(WeatherMap weathermap) {
		this.weathermap = weathermap;
	}
	public void setTreeClass(Tree tree){
		this.tree = tree;
	}

	/*
	 ********************************************************************* GETTERS
	 *********************************************************************/

	public AirControl getAirControlClass() {
		return this.airControl;
	}
	public ArrayList<Vertex> [ ] getArcPoints(){
		return this.arcPoints;
	}
	public CalculationControl getCalculationControl() {
		return this.calculationControl;
	}

	public boolean getFlagMap() {
		return this.flagMap;
	}

	public boolean getFlagPause() {
		return this.flagPause;
	}

	public long getRefreshRate() {
		return this.refreshRate;
	}

	public int getInternalClock() {
		return this.internalClock;
	}
	public Vertex [ ] [ ] getGraph(){
		return this.graph;
	}
	public Graphics getGraphicsClass() {
		return this.graphics;
	}

	public Parameters getParameterClass() {
		return this.parameters;
	}

	public WeatherMap getWeatherMapClass() {
		return this.weathermap;
	}
	public Tree getTreeClass(){
		return this.tree;
	}
}
