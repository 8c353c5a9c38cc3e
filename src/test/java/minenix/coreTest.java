/*
 * Tests core end to end: converting a workbook's pivot cache to CSV, rejecting bad arguments or a
 * workbook without a pivot table, and keeping Object's identity-based behaviour.
 */
package minenix;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

public class coreTest {
	@Test
	public void writesPivotCacheAsCsv() throws Exception {
		File out = File.createTempFile("pivot", ".csv");
		// The expected text shows commas forcing quotes, embedded quotes doubled, a blank cell as
		// an empty field, and 3 printed without a decimal part.
		core.main(new String[] {"src/test/resources/pivot.xlsx", out.getPath()});
		assertEquals("Name,Amount,Note\n\"Smith, J\",12.5,paid\n\"Lee \"\"Jo\"\"\",3,\n\"Smith, J\",7,1\n",
				Files.readString(out.toPath()));
	}

	@Test
	public void stopsOnMissingArgumentOrPivotTable() {
		// The usage error must come before any file is opened, since in.xlsx does not exist.
		assertTrue(assertThrows(RuntimeException.class, () -> core.main(new String[] {"in.xlsx"}))
				.getMessage().startsWith("usage:"));
		assertEquals("src/test/resources/plain.xlsx has no pivot table", assertThrows(RuntimeException.class,
				() -> core.main(new String[] {"src/test/resources/plain.xlsx", "out.csv"})).getMessage());
	}

	@Test
	public void objectMethodsFallBackToObject() {
		core c = new core();
		assertEquals(c, c);
		assertNotEquals(c, new core());
		assertEquals(System.identityHashCode(c), c.hashCode());
		assertTrue(c.toString().startsWith("minenix.core@"));
		assertThrows(CloneNotSupportedException.class, c::clone);
	}
}
