/*
 * Tests how Parameters reads a settings file: name = value lines are taken, while comments, blank
 * lines and unknown names are skipped, and settings not in the file keep their defaults. When the
 * named file is missing, it falls back to chopper.ini in the working directory and, if that is
 * absent too, keeps the defaults.
 */
package general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParametersTest {
	@Rule
	public SettingsRule settings = new SettingsRule();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsNameValueLinesSkippingCommentsBlanksAndUnknownNames() throws Exception {
		Parameters parameters = settings.load(folder.getRoot(),
				"# Settings of the test",
				"",
				"NoSuchSetting = 5",
				"TimerInterval = 25",
				"Title = Storm over the airport");

		assertEquals("25", parameters.getParameterValue("TimerInterval"));
		assertEquals("Storm over the airport", parameters.getParameterValue("Title"));
		// Debug is not in the file and keeps its default of "0".
		assertEquals("0", parameters.getParameterValue("Debug"));
		// An unknown name is not stored, and asking for it returns an empty string.
		assertEquals("", parameters.getParameterValue("NoSuchSetting"));
	}

	@Test
	public void missingFileFallsBackToChopperIniAndWithoutItTheDefaultsStand() throws Exception {
		File chopperIni = new File("chopper.ini");
		// The test is skipped rather than overwriting a chopper.ini already present in the working
		// directory.
		assumeFalse("a chopper.ini of the user's is in the way", chopperIni.exists());
		String missing = new File(folder.getRoot(), "missing.ini").getPath();

		Parameters parameters = new Parameters(new String[] { missing });
		assertEquals("1000", parameters.getParameterValue("TimerInterval"));
		assertEquals("1", parameters.getParameterValue("JarFile"));

		Files.write(chopperIni.toPath(), Arrays.asList("TimerInterval = 40"));
		// The finally block deletes the written chopper.ini even when the assertion fails, so the
		// assumption above still holds on later runs.
		try {
			parameters = new Parameters(new String[] { missing });
			assertEquals("40", parameters.getParameterValue("TimerInterval"));
		} finally {
			chopperIni.delete();
		}
	}
}
