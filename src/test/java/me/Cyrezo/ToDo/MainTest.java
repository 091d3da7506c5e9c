package me.Cyrezo.ToDo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.md_5.bungee.api.ChatColor;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Server;

/** Loads the plug-in as the stand-in server does and types commands into it. */
class MainTest {
	/**
	 * JUnit makes a new empty folder for each test, so no list carries over between tests; the
	 * plug-in's data folder is created inside it.
	 */
	@TempDir
	File pluginsFolder;
	/**
	 * Holds everything the server prints, for players and console alike; type() clears it first,
	 * so each check sees only its own batch of lines.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// Calling start again after stop builds a new server and plug-in over the same folder,
		// which is how the restart test reloads saved lists.
		server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(getClass().getClassLoader(), pluginsFolder);
	}

	/** Types the lines and returns what was sent, without colours. */
	private List<String> type(String... lines) {
		out.reset();
		for (String line : lines)
			server.line(line);
		// A line written as "Name: /..." is run as that player, and the replies carry a "[Name] "
		// prefix; any other line runs from the console, and its replies have no prefix.
		return ChatColor.stripColor(out.toString(StandardCharsets.UTF_8)).lines().toList();
	}

	@Test
	void newThenListNumbersItemsFromOne() {
		assertEquals(List.of("[Steve] Your ToDo list is currently empty!"), type("Steve: /todo list"));
		assertEquals(List.of("[Steve] Succesfully added to your personal ToDo List"), type("Steve: /todo new Feed the cat"));
		// The mixed-case label still reaches the plug-in, because the server looks commands up in
		// lower case.
		type("Steve: /ToDo new Buy milk");
		assertEquals(List.of("[Steve] This is your current ToDo list:", "[Steve] [1]: Feed the cat", "[Steve] [2]: Buy milk"),
				type("Steve: /todo list"));
	}

	@Test
	void removeShiftsLaterItemsDownAndMistakesChangeNothing() {
		type("Steve: /todo new a", "Steve: /todo new b", "Steve: /todo new c");
		assertEquals(List.of("[Steve] The item number [2] has been deleted succesfully from your list."), type("Steve: /todo remove 2"));
		assertEquals(List.of("[Steve] This is your current ToDo list:", "[Steve] [1]: a", "[Steve] [2]: c"), type("Steve: /todo list"));
		// The list is now a, c, so position 2 now names c, and only a is left.
		type("Steve: /todo remove 2");
		List<String> list = List.of("[Steve] This is your current ToDo list:", "[Steve] [1]: a");
		assertEquals(list, type("Steve: /todo list"));
		// With one item left, 0 and 2 are out of range and x is not a number, and a missing
		// position or sub-command is refused too; each gets the usage line.
		for (String mistake : new String[] { "remove 0", "remove 2", "remove x", "remove", "" })
			assertEquals(List.of("[Steve] Error in usage! Use: /todo <new | list | remove | help>"), type("Steve: /todo " + mistake));
		assertEquals(list, type("Steve: /todo list"));
	}

	@Test
	void helpListsTheSubCommands() {
		List<String> help = type("Steve: /todo help");
		// The header line followed by one line for each of new, list and remove.
		assertEquals(4, help.size());
		assertEquals("[Steve] /todo remove <position>: allows you to remove an item from your list.", help.get(3));
	}

	@Test
	void consoleListIsApartFromPlayers() {
		type("todo new Buy milk", "Steve: /todo new Feed the cat");
		assertEquals(List.of("This is your current ToDo list:", "[1]: Buy milk"), type("todo list"));
	}

	@Test
	void staffListIsSharedByOperatorsAndConsoleOnly() {
		// Alex is not an operator, so the only reply is the usage line, and the later list shows
		// that nothing was added.
		assertEquals(List.of("[Alex] /todoadmin <new | list | remove | help>"), type("Alex: /todoadmin new Sneak in"));
		type("op Steve", "Steve: /todoadmin new Restart at noon", "todoadmin new Back up");
		assertEquals(List.of("[Steve] This is your current ToDo list:", "[Steve] [1]: Restart at noon", "[Steve] [2]: Back up"),
				type("Steve: /todoadmin list"));
		// The console added to the staff list, yet its personal list is still empty.
		assertEquals(List.of("Your ToDo list is currently empty!"), type("todo list"));
	}

	@Test
	void listsSurviveARestart() throws Exception {
		type("Steve: /todo new Feed the cat", "todoadmin new Back up");
		// stop runs onDisable, and start then loads the plug-in again from what was saved in the
		// folder.
		server.stop();
		start();
		// subList(1, 2) skips the header line and keeps the first item.
		assertEquals(List.of("[Steve] [1]: Feed the cat"), type("Steve: /todo list").subList(1, 2));
		assertEquals(List.of("[1]: Back up"), type("todoadmin list").subList(1, 2));
	}
}
