package calculation;

import airspace.AirControl;

import filecontroller.FileController;

import general.DataCollection;
import general.Parameters;

/**
 * Class for controlling all of the background
 * calculations done by this program (including
 * the algorithm controlling the merge points
 * and calculating the current state of the
 * weather in the surroundings as well as for
 * the airspace).
 */
public class CalculationControl implements CalculationInterface {

    private AirControl airControl;
    private DataCollection dataCollection;
    private Parameters parameters;
    private FileController fileController;
    /**
     * volatile so that setTimerFlag called from another thread stops the loop after the current
     * pass.
     */
    private volatile boolean flagSystemTimer = true;
    private Graph graph;
    private BuildTree buildTree;
    private int internalClock;
    private int updateIntervalMap;
    private int updateIntervalAirspace;
    private int updateIntervalGraphics;
    private int timerUpdateMap;
    private int timerUpdateAirSpace;
    private int timerUpdateGraphics;
    private boolean testMode;

    /**
     * Constructor
     * @param dataCollection Corresponding DataCollection class
     */
    public CalculationControl(DataCollection dataCollection) {

        if(dataCollection == null) {
            // With no DataCollection every field stays unset, and runTimer cannot run.
            return;
        }

        this.dataCollection = dataCollection;
        parameters = this.dataCollection.getParameterClass();
        // Blocks the constructor for the configured delay before anything else is built.
        startDelay();
        updateIntervalMap = Integer.valueOf(parameters
                .getParameterValue("UpdateIntervalOfMap"));
        updateIntervalAirspace = Integer.valueOf(parameters
                .getParameterValue("UpdateIntervalOfAirspace"));
        updateIntervalGraphics = Integer.valueOf(parameters
                .getParameterValue("UpdateIntervalOfGraphics"));
        // Starting each counter at its interval makes the first update run all three tasks.
        timerUpdateMap = updateIntervalMap;
        timerUpdateAirSpace = updateIntervalAirspace;
        timerUpdateGraphics = updateIntervalGraphics;

        fileController = new FileController(dataCollection.getParameterClass());
        if(!fileController.getStatus()) {
            if(this.dataCollection.getGraphicsClass() != null) {
                this.dataCollection.getGraphicsClass()
                        .showErrorMessage(fileController.getErrorMessage(),
                        true);
            }
        }

        int graphWidth = Integer.valueOf(parameters.getParameterValue(
                "GraphWidth"));
        int graphHeight = Integer.valueOf(parameters.getParameterValue(
                "GraphHeight"));
        this.graph = new Graph(this.dataCollection, graphWidth, graphHeight);
        // The arc points must be in dataCollection before AirControl is built, because it is
        // handed them from there.
        this.dataCollection.setArcPoints(graph.getArcPoints());

        airControl = new AirControl(this.dataCollection.getParameterClass(),
                this.dataCollection.getArcPoints());
        this.dataCollection.setAirControlClass(airControl);

        this.buildTree = new BuildTree(this.dataCollection);
    }

    /**
     * Method for the main timer of the control
     * @return boolean (always true)
     */
    @Override
    public boolean runTimer() {

        Runtime runtimeObject = Runtime.getRuntime();
        long timerInterval = Integer.valueOf(parameters
                .getParameterValue("TimerInterval"));  //in ms
        // The internal clock advances 30 per unpaused pass, whatever time actually passed.
        int relativeTime = 30;
        long refreshRate;
        long calculationTime;

        while(flagSystemTimer) {

            long startTime = System.currentTimeMillis();
            refreshRate = startTime;

            if(!dataCollection.getFlagPause()) {
                internalClock += relativeTime;
                update();
            }
            
            //Time it took to calculate one frame in the timer's interval
            calculationTime = System.currentTimeMillis() - startTime;

            //If the calculation was shorter than the interval,
            //run the garbage collector and sleep for the rest
            //of the interval
            if (calculationTime < timerInterval) {

                // Garbage collection runs only when a pass finishes inside its interval.
                runtimeObject.gc();
                long sleepTime = timerInterval - calculationTime;

                try {
                    Thread.sleep(sleepTime);
                } catch (InterruptedException e) {
                    dataCollection.getGraphicsClass()
                            .showErrorMessage("Error: Timer "
                                    + "interrupted exception", true);
                }
            }

            // The refresh rate measures the whole pass, sleep included.
            dataCollection.setRefreshRate(System.currentTimeMillis() -
                    refreshRate);

            // Test mode stops the loop after one pass.
            if(testMode) {
                flagSystemTimer = false;
            }
        }
        return true;
    }

    /**
     * Method for setting the flag for timer
     * @param flag true/false -> timer running/ended
     */
    @Override
    public void setTimerFlag(boolean flag) {
        flagSystemTimer = flag;
    }

    /**
     * Updates all subtasks according to given intervals
     * @return boolean (OK or not)
     */
    private boolean update() {

        boolean succeed = true;

        // These counters count timer passes, not milliseconds.
        timerUpdateMap++;
        timerUpdateGraphics++;
        timerUpdateAirSpace++;

        dataCollection.setInternalClock(internalClock);

        //Prepare the file controller four ticks before the map reload
        switch (updateIntervalMap - timerUpdateMap) {
            // Runs only when exactly four passes remain before the map reload.
            case 4:
                fileController.prepare();
                break;
            default:
                break;
        }

        if (timerUpdateMap >= updateIntervalMap) {

            //Scan weather
            fileController.update();

            // A failed file update is reported and makes the result false. The weather map is
            // still handed on, and the graph and tree are still rebuilt.
            if(!fileController.getStatus()) {
                succeed = false;
                if(dataCollection.getGraphicsClass() != null) {
                    dataCollection.getGraphicsClass()
                            .showErrorMessage(fileController.getErrorMessage(),
                                    true);
                }
            }

            //Send it to dataCollection
            dataCollection.setWeatherMapClass(fileController.getWeatherMap());

            //Calculate new edges and nodes
            graph.update();
            // The graph is updated before the tree is rebuilt from it, and the tree is published
            // only after that.
            dataCollection.setGraph(graph.getGraph());
            buildTree.update(graph);
            dataCollection.setTreeClass(buildTree.getTree());
            dataCollection.setFlagMap(true);
            timerUpdateMap = 0;
        }

        if (timerUpdateAirSpace >= updateIntervalAirspace) {
            // The current BuildTree is handed over on every airspace update.
            airControl.setBuildTree(buildTree);
            airControl.update();
            timerUpdateAirSpace = 0;
        }

        if(timerUpdateGraphics >= updateIntervalGraphics) {
            if(dataCollection.getGraphicsClass() != null) {
                dataCollection.getGraphicsClass().update();
            }
            timerUpdateGraphics = 0;
        }
        return succeed;
    }

    /**
     * Delays the start of the program by the configured start delay
     */
    private void startDelay() {

        long delay = Integer.valueOf(parameters
                .getParameterValue("StartDelay"));

        if (delay > 0) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                dataCollection.getGraphicsClass()
                        .showErrorMessage("Error: Start delay "
                                + "interrupted exception", true);
            }
        }
    }

    /**
     * Sets the test mode, in which the timer loop runs only once
     */
    public void setTestMode() {
        testMode = true;
    }
}
