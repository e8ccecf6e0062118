/*
 * Checks the Utils helpers on their own: durations both ways, location strings, and config
 * defaults and lists kept in a file in a temporary folder.
 */
package com.talrorix.jails.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.talrorix.jails.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilsTest {

	@TempDir
	File dir;

	@Test
	void durationsReadAndWriteEveryUnit() {
		// 86400 + 7200 + 1800 + 10 = 95410.
		assertEquals(95410, Utils.parseDateDiff("1d 2h 30m 10s", true));
		assertEquals(90, Utils.parseDateDiff("90", true));
		// "months" starts with mo, so it counts as months, and "min" counts as minutes.
		assertEquals(2 * 2592000 + 3 * 60, Utils.parseDateDiff("2months 3min", true));
		assertEquals(-604800, Utils.parseDateDiff("1w", false));
		// 100 × 31536000 overflows an int, so the result is capped.
		assertEquals(Integer.MAX_VALUE, Utils.parseDateDiff("100y", true));
		assertEquals("1 year 1 month 1 week 1 day 2 hours 30 minutes 10 seconds", Utils.formatDateDiff(31536000 + 2592000 + 604800 + 95410));
		assertEquals("0 seconds", Utils.formatDateDiff(0));
	}

	@Test
	void locationStringGoesBothWays() {
		// Built only so that Bukkit.getWorld finds the world named "world".
		new Server(dir, System.out);
		assertEquals("world,1.5,64.0,-3.25,90.0,-10.0", Utils.LocationToString(Utils.StringToLocation("world,1.5,64.0,-3.25,90.0,-10.0")));
	}

	@Test
	void configDefaultsAndListsAreKept() {
		Config cfg = new Config(new File(dir, "c.yml"));
		Utils.hasPath(cfg, "a.b", "set");
		// The path already holds a value, so this default is ignored.
		Utils.hasPath(cfg, "a.b", "default");
		Utils.hasPath(cfg, "list", new ArrayList<String>());
		Utils.addToConfigList(cfg, "list", "x");
		Utils.addToConfigList(cfg, "list", "y");
		Utils.removeFromConfigList(cfg, "list", "x");
		cfg.loadConfig();
		assertEquals("set", cfg.getConfig().getString("a.b"));
		assertEquals(List.of("y"), cfg.getConfig().getList("list"));
	}
}
