package general;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import org.junit.rules.ExternalResource;

/**
 * Test helper: keeps the Parameter settings of a test from leaking into the
 * next one, and writes settings files that Parameters reads as the program does.
 */
public class SettingsRule extends ExternalResource {
	/**
	 * Parameter values are global and outlive a test, so each one is saved before the test and put
	 * back after it.
	 */
	private final Map<Parameter, String> saved = new EnumMap<Parameter, String>(Parameter.class);

	@Override
	protected void before() {
		for (Parameter p : Parameter.values())
			saved.put(p, p.getParameterValue());
	}

	@Override
	protected void after() {
		for (Parameter p : Parameter.values())
			p.setParameterValue(saved.get(p));
	}

	/** Writes the given lines as a settings file in the folder and reads it. */
	public Parameters load(File folder, String... lines) throws IOException {
		// Always test.ini: a later load in the same folder overwrites the earlier file.
		File file = new File(folder, "test.ini");
		Files.write(file.toPath(), Arrays.asList(lines));
		// The file path goes in as the first program argument.
		return new Parameters(new String[] { file.getPath() });
	}

	/** A DataCollection holding the given settings, as Chopper.main sets it up. */
	public DataCollection dataCollection(Parameters parameters) {
		DataCollection dataCollection = new DataCollection();
		dataCollection.setParameterClass(parameters);
		return dataCollection;
	}
}
