/*
 * Executes the ojail command: the first argument picks one of seven subcommands (create, delete,
 * jail, unjail, check, list, setting), and anything else, or no argument, shows help. Each branch
 * checks its permission from Constants, validates the argument count, then calls JailHandler,
 * JPlayerHandler or the Jail itself. It answers with a configured message whose placeholders are
 * filled with String.replace. Target players are looked up only among online players.
 */
package com.talrorix.jails.command;

import com.talrorix.jails.Constants;
import com.talrorix.jails.jail.JPlayerHandler;
import com.talrorix.jails.jail.Jail;
import com.talrorix.jails.jail.Jail.Setting;
import com.talrorix.jails.jail.JailHandler;
import com.talrorix.jails.jail.JailPlayer;
import com.talrorix.jails.util.Utils;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Handler implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String lbl, String[] args) {
		if (args.length > 0) {
			String c = args[0];
			if (c.equalsIgnoreCase("create")) {
				// Checked before the permission, because the new jail is placed at the sender's
				// own location, which console senders lack; a console gets the player-only message
				// even without the permission.
				if (!(sender instanceof Player)) {
					sender.sendMessage(Constants.MSG_NO_CONSOLE);
					return false;
				}
				if (sender.hasPermission(Constants.PERMISSION_CREATE)) {
					if (args.length > 1) {
						Location l = ((Player) sender).getLocation();
						// A null result from newJail is reported as the jail already existing.
						if (JailHandler.newJail(args[1], l) != null) {
							sender.sendMessage(Constants.MSG_CREATED.replace("%j%", args[1]));
							return true;
						} else {
							sender.sendMessage(Constants.MSG_EXISTS.replace("%j%", args[1]));
							return false;
						}
					} else {
						// Without a jail name, the usage line is sent directly and false is
						// returned.
						sender.sendMessage(new StringBuilder().append(ChatColor.RED).append("Invalid usage!").append('\n').append(" /ojail create <jail>").toString());
						return false;
					}
				} else {
					sender.sendMessage(Constants.MSG_NO_PERMISSION);
					return false;
				}
			} else if (c.equalsIgnoreCase("delete")) {
				if (sender.hasPermission(Constants.PERMISSION_DELETE)) {
					if (args.length > 1) {
						// A false result from deleteJail is reported as the jail not existing.
						if (JailHandler.deleteJail(args[1])) {
							sender.sendMessage(Constants.MSG_DELETED.replace("%j%", args[1]));
							return true;
						} else {
							sender.sendMessage(Constants.MSG_NOT_EXISTS.replace("%j%", args[1]));
							return false;
						}
					} else {
						sender.sendMessage(new StringBuilder().append(ChatColor.RED).append("Invalid usage!").append('\n').append(" /ojail delete <jail>").toString());
						return false;
					}
				} else {
					sender.sendMessage(Constants.MSG_NO_PERMISSION);
					return false;
				}
			} else if (c.equalsIgnoreCase("jail")) {
				if (!sender.hasPermission(Constants.PERMISSION_JAIL)) {
					sender.sendMessage(Constants.MSG_NO_PERMISSION);
					return false;
				}
				if (args.length > 2) {
					// getPlayer returns null when no matching player is online, so offline targets
					// cannot be jailed.
					Player p = Bukkit.getPlayer(args[1]);
					if (p != null) {
						Jail j = JailHandler.getJail(args[2]);
						if (j != null) {
							JailPlayer jp = JPlayerHandler.getPlayer(p);
							// Used as the duration when no fourth argument is given.
							int d = Integer.MAX_VALUE;
							if (args.length > 3) {
								// The arguments from index 3 on are passed through getFinalArg and
								// then parsed by parseDateDiff into the int handed to jail.
								d = Utils.parseDateDiff(Utils.getFinalArg(args, 3), true);
							}
							jp.jail(j, d);
							sender.sendMessage(Constants.MSG_PLAYER_JAILED.replace("%n%", p.getName()));
							return true;
						} else {
							// This case and the offline case below send their message and fall
							// through to the false returned at the end.
							sender.sendMessage(Constants.MSG_NOT_EXISTS.replace("%j%", args[2]));
						}
					} else {
						sender.sendMessage(Constants.MSG_PLAYER_NOT_ONLINE.replace("%n%", args[1]));
					}
				} else {
					sender.sendMessage(new StringBuilder().append(ChatColor.RED).append("Invalid usage!").append('\n').append(" /ojail jail <player> <jail> [dateDiff]").toString());
					return false;
				}
			} else if (c.equalsIgnoreCase("unjail")) {
				if (sender.hasPermission(Constants.PERMISSION_UNJAIL)) {
					if (args.length > 1) {
						Player p = Bukkit.getPlayer(args[1]);
						if (p != null) {
							JailPlayer jp = JPlayerHandler.getPlayer(p);
							// unjail reports success as a boolean; false yields the
							// failed-to-unjail message.
							if (jp.unjail()) {
								sender.sendMessage(Constants.MSG_PLAYER_UNJAILED.replace("%n%", p.getName()));
								return true;
							} else {
								sender.sendMessage(Constants.MSG_PLAYER_FAILED_UNJAILED.replace("%n%", p.getName()));
								return false;
							}
						} else {
							sender.sendMessage(Constants.MSG_PLAYER_NOT_ONLINE.replace("%n%", args[1]));
							return false;
						}
					} else {
						sender.sendMessage(new StringBuilder().append(ChatColor.RED).append("Invalid usage!").append('\n').append(" /ojail unjail <player>").toString());
						return false;
					}
				} else {
					sender.sendMessage(Constants.MSG_NO_PERMISSION);
					return false;
				}
			} else if (c.equalsIgnoreCase("check")) {
				if (sender.hasPermission(Constants.PERMISSION_CHECK)) {
					// With a name, the named online player is checked; without one, the sender
					// checks itself, which needs a player sender.
					if (args.length > 1) {
						Player p = Bukkit.getPlayer(args[1]);
						if (p != null) {
							JailPlayer jp = JPlayerHandler.getPlayer(p);
							sender.sendMessage(
									new StringBuilder().append(ChatColor.GOLD).append("Jail status for ").append(ChatColor.GREEN).append(jp.getName()).append(ChatColor.GOLD).append(" (Has been jailed ")
											.append(ChatColor.BLUE).append(jp.getJails()).append(ChatColor.GOLD).append(" time(s))").append(":").toString());
							sender.sendMessage(ChatColor.GOLD + " - Jailed: " + ChatColor.BLUE + jp.isJailed());
							// getJail and getJailCountdown are only called when isJailed is true.
							if (jp.isJailed()) {
								sender.sendMessage(ChatColor.GOLD + " - Jail: " + ChatColor.BLUE + jp.getJail().getName());
								// Remaining time comes from the jail countdown and is formatted by
								// Utils.formatDateDiff.
								sender.sendMessage(ChatColor.GOLD + " - Remaining: " + ChatColor.BLUE + Utils.formatDateDiff(jp.getJailCountdown().getRemainingDuration()));
							}
							return true;
						} else {
							sender.sendMessage(Constants.MSG_PLAYER_NOT_ONLINE.replace("%n%", args[1]));
							return false;
						}
					} else {
						// Console senders without a name argument get the player-only message.
						if (sender instanceof Player) {
							JailPlayer jp = JPlayerHandler.getPlayer((Player) sender);
							sender.sendMessage(
									new StringBuilder().append(ChatColor.GOLD).append("Jail status for ").append(ChatColor.GREEN).append(jp.getName()).append(ChatColor.GOLD).append("(Has been jailed ")
											.append(ChatColor.BLUE).append(jp.getJails()).append(ChatColor.GOLD).append(" times)").append(":").toString());
							sender.sendMessage(ChatColor.GOLD + " - Jailed: " + ChatColor.BLUE + jp.isJailed());
							if (jp.isJailed()) {
								sender.sendMessage(ChatColor.GOLD + " - Jail: " + ChatColor.BLUE + jp.getJail().getName());
								sender.sendMessage(ChatColor.GOLD + " - Remaining: " + ChatColor.BLUE + Utils.formatDateDiff(jp.getJailCountdown().getRemainingDuration()));
							}
							return true;
						} else {
							sender.sendMessage(Constants.MSG_NO_CONSOLE);
							return false;
						}
					}
				} else {
					sender.sendMessage(Constants.MSG_NO_PERMISSION);
					return false;
				}
			} else if (c.equalsIgnoreCase("list")) {
				if (sender.hasPermission(Constants.PERMISSION_LIST)) {
					ArrayList<Jail> jails = JailHandler.getJails();
					// A null list and an empty list both count as no jails.
					if (jails == null || jails.isEmpty()) {
						sender.sendMessage(Constants.MSG_NO_JAILS);
						return false;
					}
					// Computes the page count as size divided by 10, rounded up: 23 jails give a
					// rest of 3, so one page plus (23 - 3) / 10 = 2, for three pages; 20 jails
					// give a rest of 0 and two pages.
					int pages = 0;
					int rest = jails.size() % 10;
					if (rest > 0) {
						pages++;
					}
					pages += (jails.size() - rest) / 10;

					int page = 1;

					if (args.length > 1) {
						try {
							// Any parse failure, such as letters, stops with the not-a-number
							// message; the page is not compared with pages here.
							page = Integer.parseInt(args[1]);
						} catch (Exception e) {
							sender.sendMessage(Constants.MSG_NO_NUMBER.replace("%v%", args[1]));
							return false;
						}
					}
					StringBuilder header = new StringBuilder().append(ChatColor.GOLD).append("Available Jails (page ").append(page).append("/").append(pages).append(")");
					sender.sendMessage(header.toString());
					// Page n covers indices n*10-10 to n*10-1, so page 2 is 10 to 19. The bounds
					// check skips indices outside the list, so page 0, negative pages and pages
					// past the end print only the header.
					for (int i = page * 10 - 10; i < page * 10; i++) {
						if (i >= 0 && i < jails.size()) {
							sender.sendMessage(ChatColor.GOLD + " - " + ChatColor.BLUE + jails.get(i).getName());
						}
					}
					return false;
				} else {
					sender.sendMessage(Constants.MSG_NO_PERMISSION);
					return false;
				}
			} else if (c.equalsIgnoreCase("setting")) {
				if (sender.hasPermission(Constants.PERMISSION_SETTING)) {
					if (args.length > 1) {
						// The jail is looked up before the argument count for the setting is
						// checked, so an unknown jail is reported first.
						Jail j = JailHandler.getJail(args[1]);
						if (j != null) {
							// A value needs four arguments; with only a jail name, or a jail name
							// and a setting name, all settings are listed instead.
							if (args.length > 3) {
								String value = args[3];
								// Setting names and their aliases are matched ignoring case.
								if (args[2].equalsIgnoreCase("block_break") || args[2].equalsIgnoreCase("block-break") || args[2].equalsIgnoreCase("bb")) {
									// parseBoolean gives true only for the text true in any case,
									// so values like yes or 1 store false while the reply echoes
									// the raw value.
									j.setSetting(Setting.BLOCK_BREAK, Boolean.parseBoolean(value));
									sender.sendMessage(
											Constants.MSG_SETTING_CHANGED.replace("%s%", Setting.BLOCK_BREAK.name()).replace("%v%", value).replace("%j%", j.getName()));
								} else if (args[2].equalsIgnoreCase("block_place") || args[2].equalsIgnoreCase("block-place") || args[2].equalsIgnoreCase("bp")) {
									j.setSetting(Setting.BLOCK_PLACE, Boolean.parseBoolean(value));
									sender.sendMessage(
											Constants.MSG_SETTING_CHANGED.replace("%s%", Setting.BLOCK_PLACE.name()).replace("%v%", value).replace("%j%", j.getName()));
								} else if (args[2].equalsIgnoreCase("teleport") || args[2].equalsIgnoreCase("tp") || args[2].equalsIgnoreCase("tele")) {
									j.setSetting(Setting.TELEPORT, Boolean.parseBoolean(value));
									sender.sendMessage(
											Constants.MSG_SETTING_CHANGED.replace("%s%", Setting.TELEPORT.name()).replace("%v%", value).replace("%j%", j.getName()));
								} else if (args[2].equalsIgnoreCase("interact") || args[2].equalsIgnoreCase("inter")) {
									j.setSetting(Setting.INTERACT, Boolean.parseBoolean(value));
									sender.sendMessage(
											Constants.MSG_SETTING_CHANGED.replace("%s%", Setting.INTERACT.name()).replace("%v%", value).replace("%j%", j.getName()));
								} else {
									// Any other setting name stops with the no-setting message and
									// changes nothing.
									sender.sendMessage(Constants.MSG_NO_SETTING.replace("%s%", args[2]));
									return false;
								}
								return true;
							} else {
								sender.sendMessage(new StringBuilder().append(ChatColor.GOLD).append("Settings for ").append(ChatColor.BLUE).append(j.getName()).append(ChatColor.GOLD).append(":").toString());
								// Every Setting is shown in lowercase, green when its value equals
								// true and red otherwise.
								for (Setting s : Setting.values()) {
									sender.sendMessage(ChatColor.GOLD + " - " + s.name().toLowerCase() + ": "
											+ (j.getSetting(s).equals(true) ? ChatColor.GREEN : ChatColor.RED) + j.getSetting(s));
								}
								return true;
							}
						} else {
							sender.sendMessage(Constants.MSG_NOT_EXISTS.replace("%j%", args[1]));
							return false;
						}
					} else {
						sender.sendMessage(new StringBuilder().append(ChatColor.RED).append("Invalid usage!").append('\n').append(" /ojail setting <jail> [setting] [value]").toString());
						return false;
					}
				} else {
					sender.sendMessage(Constants.MSG_NO_PERMISSION);
					return false;
				}
			} else {
				// Unknown subcommands fall back to the help list.
				sendHelp(sender);
			}
		} else {
			sendHelp(sender);
		}
		// Reached after help, and by the jail branch when the player or the jail is not found.
		return false;
	}

	/**
	 * Sends the prefixed header, then only the usage lines whose permission the sender holds, in
	 * the same order as the subcommands in onCommand.
	 */
	private void sendHelp(CommandSender s) {
		s.sendMessage(new StringBuilder().append(Constants.PREFIX).append("Available commands:").toString());
		if (s.hasPermission(Constants.PERMISSION_CREATE)) {
			s.sendMessage(new StringBuilder().append(ChatColor.BLUE).append("/ojail create <jail>").toString());
		}
		if (s.hasPermission(Constants.PERMISSION_DELETE)) {
			s.sendMessage(new StringBuilder().append(ChatColor.BLUE).append("/ojail delete <jail>").toString());
		}
		if (s.hasPermission(Constants.PERMISSION_JAIL)) {
			s.sendMessage(new StringBuilder().append(ChatColor.BLUE).append("/ojail jail <player> <jail> [dateDiff]").toString());
		}
		if (s.hasPermission(Constants.PERMISSION_UNJAIL)) {
			s.sendMessage(new StringBuilder().append(ChatColor.BLUE).append("/ojail unjail <player>").toString());
		}
		if (s.hasPermission(Constants.PERMISSION_CHECK)) {
			s.sendMessage(new StringBuilder().append(ChatColor.BLUE).append("/ojail check [player]").toString());
		}
		if (s.hasPermission(Constants.PERMISSION_LIST)) {
			s.sendMessage(new StringBuilder().append(ChatColor.BLUE).append("/ojail list [page]").toString());
		}
		if (s.hasPermission(Constants.PERMISSION_SETTING)) {
			s.sendMessage(new StringBuilder().append(ChatColor.BLUE).append("/ojail setting <jail> [setting] [value]").toString());
		}
	}
}
