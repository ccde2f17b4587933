/*
 * Tests ObraNex.main by writing a small tab-separated hathifiles sample into a temporary folder,
 * running main with an input path, an output path and an id-file argument, then comparing the
 * output file's lines. Each expected line is a record number, a tab and its LCCN.
 */
package obranex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ObraNexTest {

	// hathifiles lines: volume id, access, rights, record number, ..., LCCN (field 10), title (field 11), ...
	private static final String HATHI =
		"mdp.39015000000003\tallow\tpd\t000000003\tv.1\tMIU\t990000003\t1234\t\t\t50012345\tThe scarlet letter\tBoston, 1850.\tbib\t2008-06-01 12:00:00\t0\t1850\tmau\teng\tBK\tMIU\tumich\tumich\tgoogle\tgoogle\tHawthorne, Nathaniel.\n"
		+ "mdp.39015000000001\tdeny\tic\t000000001\t\tMIU\t990000001\t1111\t\t\t40000001\tA later book\tNew York, 1950.\tbib\t2008-06-01 12:00:00\t0\t1950\tnyu\teng\tBK\tMIU\tumich\tumich\tgoogle\tgoogle\tSmith, John.\n"
		+ "mdp.39015000000002\tallow\tpd\t000000002\t\tMIU\t990000002\t2222\t\t\t30000002\tMoby Dick\tNew York, 1851.\tbib\t2008-06-01 12:00:00\t0\t1851\tnyu\teng\tBK\tMIU\tumich\tumich\tgoogle\tgoogle\tMelville, Herman.\n"
		+ "mdp.39015000000004\tallow\tpd\t000000003\tv.2\tMIU\t990000003\t1234\t\t\t50012345\tThe scarlet letter\tBoston, 1850.\tbib\t2008-06-01 12:00:00\t0\t1850\tmau\teng\tBK\tMIU\tumich\tumich\tgoogle\tgoogle\tHawthorne, Nathaniel.\n"
		+ "mdp.39015000000005\tallow\tpd\t000000004\t\tMIU\t990000004\t4444\t\t\t\tWalden\tBoston, 1854.\tbib\t2008-06-01 12:00:00\t0\t1854\tmau\teng\tBK\tMIU\tumich\tumich\tgoogle\tgoogle\tThoreau, Henry David.\n";

	/**
	 * The rule gives each test its own fresh directory and removes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void writesSortedAllowRecordsWithLccnWhenNotLimited() throws Exception {
		File hathi = folder.newFile("hathi.txt");
		Files.write(hathi.toPath(), HATHI.getBytes(StandardCharsets.UTF_8));
		// Only a path is built here; main writes the file itself.
		File out = new File(folder.getRoot(), "out.txt");

		// The deny record 000000001 and Walden's record, which has an empty LCCN field, are left
		// out. Record 000000003 occurs twice (v.1 and v.2) but is written once, and 000000002
		// comes before it although it appears later in the input.
		ObraNex.main(new String[]{hathi.getPath(), out.getPath(), ""});

		assertEquals(Arrays.asList("000000002\t30000002", "000000003\t50012345"),
			Files.readAllLines(out.toPath(), StandardCharsets.UTF_8));
	}

	@Test
	public void writesOnlyListedAllowRecordsWithIdFile() throws Exception {
		File hathi = folder.newFile("hathi.txt");
		Files.write(hathi.toPath(), HATHI.getBytes(StandardCharsets.UTF_8));
		File ids = folder.newFile("ids.txt");
		// 000000001 is deny, 000000009 is not in the hathifiles, 000000002 is not listed
		Files.write(ids.toPath(), "umich_io.MIU01-000000003\numich_io.MIU01-000000001\numich_io.MIU01-000000009\n".getBytes(StandardCharsets.UTF_8));
		File out = new File(folder.getRoot(), "out.txt");

		// Of the three listed ids, only 000000003 is an allow record present in the sample.
		ObraNex.main(new String[]{hathi.getPath(), out.getPath(), ids.getPath()});

		assertEquals(Arrays.asList("000000003\t50012345"),
			Files.readAllLines(out.toPath(), StandardCharsets.UTF_8));
	}
}
