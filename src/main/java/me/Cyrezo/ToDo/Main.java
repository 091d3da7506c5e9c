package me.Cyrezo.ToDo;

import me.Cyrezo.ToDo.Files.DataManager;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	/**
	 * Shared by every command branch; it stays null until onEnable runs, so onCommand relies on
	 * the server enabling the plugin before dispatching commands.
	 */
	public DataManager data;
	
	@Override
	public void onEnable() {
		data = new DataManager(this, "ToDoLists");
	}
	
	@Override
	public void onDisable() {
		
	}
	
	/**
	 * Handled paths, usage errors included, return true; only the final line returns false.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Compares the alias the sender actually typed, ignoring case, rather than the command's
		// registered name.
		if(label.equalsIgnoreCase("ToDo")) {
			if(sender instanceof Player) {
				Player player = (Player) sender;
				// No arguments, an unknown subcommand, or a remove that fails its checks all drop
				// through to the usage message below.
				if(args.length != 0) {
					if(args[0].equalsIgnoreCase("new")) {
						// getInt yields 0 when the counter key is absent, so a player's first item
						// is stored at key 1.
						int amount = data.getConfig().getInt("todo." + player.getUniqueId() + ".ammount");
						String text = new String();
						// Joins args[1..] with single spaces: for {"new","buy","milk"} text
						// becomes "buy milk". With only "new", text stays empty and an empty item
						// is still stored.
						for(int i = 1; i<args.length; i++) {
							if(i==1)
								text+=args[i];
							else
								text+=" "+args[i];
						}
						// The item is written at the next free index before the counter is raised,
						// so with a counter of 2 the text lands at key 3 and the counter becomes
						// 3.
						data.getConfig().set("todo." + player.getUniqueId() + "." + (amount+1), text);
						data.getConfig().set("todo." + player.getUniqueId() + ".ammount", amount+1);
						// Persists the change immediately, since onDisable saves nothing.
						data.saveConfig();
						player.sendMessage(ChatColor.GREEN + "Succesfully added to your personal ToDo List");
						return true;
					}else if(args[0].equalsIgnoreCase("list")) {
						int amount = data.getConfig().getInt("todo." + player.getUniqueId() + ".ammount");
						if(amount > 0) {
							String text = new String();
							player.sendMessage(ChatColor.GOLD+"This is your current ToDo list:");
							// Indices run from 1 to the counter inclusive, matching the keys that
							// new writes.
							for(int i=1; i<=amount; i++) {
								text = data.getConfig().getString("todo." + player.getUniqueId() + "." + i);
								player.sendMessage(ChatColor.GOLD+""+ChatColor.BOLD+"["+i+"]"+ChatColor.GOLD+":"+ChatColor.WHITE+" "+text);
							}
						}else {
							player.sendMessage(ChatColor.GRAY+"Your ToDo list is currently empty!");
						}
						return true;
					}else if(args[0].equalsIgnoreCase("remove")) {
						// A missing position, a non-integer, zero, a negative number or one above
						// the counter all fall through to the usage message.
						if(args.length > 1) {
							if(isNum(args[1])) {
								int del = Integer.parseInt(args[1]);
								int amount = data.getConfig().getInt("todo." + player.getUniqueId() + ".ammount");
								if(amount >= del&&del > 0) {
									// Removing the last item clears that key and lowers the
									// counter; this branch sends no confirmation.
									if(amount == del) {
										data.getConfig().set("todo." + player.getUniqueId() + "." + (amount), null);
										data.getConfig().set("todo." + player.getUniqueId() + ".ammount", amount-1);
										data.saveConfig();
										return true;
									}else {
										// Shifts each later item down one slot. With a counter of
										// 4 and position 2, key 2 takes key 3's text and key 3
										// takes key 4's, then the counter drops to 3 so key 4 is
										// no longer listed.
										for(int i = del; i<amount;i++) {
											data.getConfig().set("todo." + player.getUniqueId() + "." + i, data.getConfig().getString("todo." + player.getUniqueId() + "." + (i+1)));
										}
										data.getConfig().set("todo." + player.getUniqueId() + ".ammount", amount-1);
										data.saveConfig();
										player.sendMessage(ChatColor.GREEN+"The item number ["+del+"] has been deleted succesfully from your list.");
										return true;
									}
								}
							}
						}
					}else if(args[0].equalsIgnoreCase("help")) {
						player.sendMessage(ChatColor.GOLD+"This plugin allows you to create and edit a list of things you need to do.");
						player.sendMessage(ChatColor.GOLD+""+ChatColor.BOLD+"/todo new <text>:"+ChatColor.GOLD+" allows you to create a new item for your list.");
						player.sendMessage(ChatColor.GOLD+""+ChatColor.BOLD+"/todo list:"+ChatColor.GOLD+" allows you check your list items.");
						player.sendMessage(ChatColor.GOLD+""+ChatColor.BOLD+"/todo remove <position>:"+ChatColor.GOLD+" allows you to remove an item from your list.");
						return true;
					}
				}
				player.sendMessage(ChatColor.RED + "Error in usage!"+ChatColor.RED+" Use: /todo <new | list | remove | help>");
				return true;
			}else {
				if(args.length != 0) {
					if(args[0].equalsIgnoreCase("new")) {
						int amount = data.getConfig().getInt("todo.console.ammount");
						String text = new String();
						for(int i = 1; i<args.length; i++) {
							if(i==1)
								text+=args[i];
							else
								text+=" "+args[i];
						}
						// Same append rule as for players: counter+1 gets the text, then the
						// counter is raised.
						data.getConfig().set("todo.console." + (amount+1), text);
						data.getConfig().set("todo.console.ammount", amount+1);
						data.saveConfig();
						sender.sendMessage("Succesfully added to the console ToDo List");
						return true;
					}else if(args[0].equalsIgnoreCase("list")) {
						int amount = data.getConfig().getInt("todo.console.ammount");
						if(amount > 0) {
							String text = new String();
							sender.sendMessage("This is your current ToDo list:");
							for(int i=1; i<=amount; i++) {
								text = data.getConfig().getString("todo.console." + i);
								sender.sendMessage("["+i+"]: "+text);
							}
						}else {
							sender.sendMessage("Your ToDo list is currently empty!");
						}
						return true;
					}else if(args[0].equalsIgnoreCase("remove")) {
						if(args.length > 1) {
							if(isNum(args[1])) {
								int del = Integer.parseInt(args[1]);
								int amount = data.getConfig().getInt("todo.console.ammount");
								// Same bounds as the player branch: the position must lie between
								// 1 and the counter.
								if(amount >= del&&del > 0) {
									if(amount == del) {
										data.getConfig().set("todo.console." + (amount), null);
										data.getConfig().set("todo.console.ammount", amount-1);
										data.saveConfig();
										return true;
									}else {
										for(int i = del; i<amount;i++) {
											data.getConfig().set("todo.console." + i, data.getConfig().getString("todo.console." + (i+1)));
										}
										data.getConfig().set("todo.console.ammount", amount-1);
										data.saveConfig();
										sender.sendMessage("The item number ["+del+"] has been deleted succesfully from your list.");
										return true;
									}
								}
							}
						}
					}else if(args[0].equalsIgnoreCase("help")) {
						sender.sendMessage("This plugin allows you to create and edit a list of things you need to do.");
						sender.sendMessage("/todo new <text>: allows you to create a new item for your list.");
						sender.sendMessage("/todo list: allows you check your list items.");
						sender.sendMessage("/todo remove <position>: allows you to remove an item from your list.");
						return true;
					}
				}
				sender.sendMessage("Error in usage! Use: /todo <new|list|remove|help>");
				return true;
			}
		}
		if(label.equalsIgnoreCase("ToDoAdmin")) {
			if(sender instanceof Player) {
				Player player = (Player) sender;
				if(player.hasPermission("todoadmin.use")) {
					if(args.length != 0) {
						if(args[0].equalsIgnoreCase("new")) {
							int amount = data.getConfig().getInt("todo.admin.ammount");
							String text = new String();
							for(int i = 1; i<args.length; i++) {
								if(i==1)
									text+=args[i];
								else
									text+=" "+args[i];
							}
							data.getConfig().set("todo.admin." + (amount+1), text);
							data.getConfig().set("todo.admin.ammount", amount+1);
							data.saveConfig();
							player.sendMessage(ChatColor.GREEN + "Succesfully added to your personal ToDo List");
							return true;
						}else if(args[0].equalsIgnoreCase("list")) {
							int amount = data.getConfig().getInt("todo.admin.ammount");
							if(amount > 0) {
								String text = new String();
								player.sendMessage(ChatColor.GOLD+"This is your current ToDo list:");
								for(int i=1; i<=amount; i++) {
									text = data.getConfig().getString("todo.admin." + i);
									player.sendMessage(ChatColor.GOLD+""+ChatColor.BOLD+"["+i+"]"+ChatColor.GOLD+":"+ChatColor.WHITE+" "+text);
								}
							}else {
								player.sendMessage(ChatColor.GRAY+"Your ToDo list is currently empty!");
							}
							return true;
						}else if(args[0].equalsIgnoreCase("remove")) {
							if(args.length > 1) {
								if(isNum(args[1])) {
									int del = Integer.parseInt(args[1]);
									int amount = data.getConfig().getInt("todo.admin.ammount");
									// Position must be at least 1 and no greater than the counter,
									// for example 1..6 when the counter is 6.
									if(amount >= del&&del > 0) {
										if(amount == del) {
											data.getConfig().set("todo.admin." + (amount), null);
											data.getConfig().set("todo.admin.ammount", amount-1);
											data.saveConfig();
											return true;
										}else {
											// Moves items after the removed position down one key
											// before the counter is lowered.
											for(int i = del; i<amount;i++) {
												data.getConfig().set("todo.admin." + i, data.getConfig().getString("todo.admin." + (i+1)));
											}
											data.getConfig().set("todo.admin.ammount", amount-1);
											data.saveConfig();
											player.sendMessage(ChatColor.GREEN+"The item number ["+del+"] has been deleted succesfully from your list.");
											return true;
										}
									}
								}
							}
						}else if(args[0].equalsIgnoreCase("help")) {
							player.sendMessage(ChatColor.GOLD+"This plugin allows you to create and edit a list of things you need to do.");
							player.sendMessage(ChatColor.GOLD+""+ChatColor.BOLD+"/todoadmin new <text>:"+ChatColor.GOLD+" allows you to create a new item for your list.");
							player.sendMessage(ChatColor.GOLD+""+ChatColor.BOLD+"/todoadmin list:"+ChatColor.GOLD+" allows you check your list items.");
							player.sendMessage(ChatColor.GOLD+""+ChatColor.BOLD+"/todoadmin remove <position>:"+ChatColor.GOLD+" allows you to remove an item from your list.");
							return true;
						}
					}
					// Reached for a permitted player with no arguments, an unknown subcommand or a
					// rejected remove.
					player.sendMessage(ChatColor.RED + "Error in usage!"+ChatColor.RED+" Use: /todoadmin <new | list | remove | help>");
					return true;
				}
			}else {
				// The console reaches the shared admin list without any permission check.
				if(args.length != 0) {
					if(args[0].equalsIgnoreCase("new")) {
						int amount = data.getConfig().getInt("todo.admin.ammount");
						String text = new String();
						for(int i = 1; i<args.length; i++) {
							if(i==1)
								text+=args[i];
							else
								text+=" "+args[i];
						}
						data.getConfig().set("todo.admin." + (amount+1), text);
						data.getConfig().set("todo.admin.ammount", amount+1);
						data.saveConfig();
						sender.sendMessage("Succesfully added to the console ToDo List");
						return true;
					}else if(args[0].equalsIgnoreCase("list")) {
						int amount = data.getConfig().getInt("todo.admin.ammount");
						if(amount > 0) {
							String text = new String();
							sender.sendMessage("This is your current ToDo list:");
							for(int i=1; i<=amount; i++) {
								text = data.getConfig().getString("todo.admin." + i);
								sender.sendMessage("["+i+"]: "+text);
							}
						}else {
							sender.sendMessage("Your ToDo list is currently empty!");
						}
						return true;
					}else if(args[0].equalsIgnoreCase("remove")) {
						if(args.length > 1) {
							if(isNum(args[1])) {
								int del = Integer.parseInt(args[1]);
								int amount = data.getConfig().getInt("todo.admin.ammount");
								if(amount >= del&&del > 0) {
									if(amount == del) {
										data.getConfig().set("todo.admin." + (amount), null);
										data.getConfig().set("todo.admin.ammount", amount-1);
										data.saveConfig();
										return true;
									}else {
										// Same shift as the player admin branch, so a removal from
										// either sender renumbers the shared list.
										for(int i = del; i<amount;i++) {
											data.getConfig().set("todo.admin." + i, data.getConfig().getString("todo.admin." + (i+1)));
										}
										data.getConfig().set("todo.admin.ammount", amount-1);
										data.saveConfig();
										sender.sendMessage("The item number ["+del+"] has been deleted succesfully from your list.");
										return true;
									}
								}
							}
						}
					}else if(args[0].equalsIgnoreCase("help")) {
						sender.sendMessage("This plugin allows you to create and edit a list of things you need to do.");
						sender.sendMessage("/todoadmin new <text>: allows you to create a new item for the staff list.");
						sender.sendMessage("/todoadmin list: allows you check the staff list's items.");
						sender.sendMessage("/todoadmin remove <position>: allows you to remove an item from the staff list.");
						return true;
					}
				}
				// Returns true, so Bukkit does not add its own usage text after this message.
				sender.sendMessage("Error in usage! Use: /todoadmin <new|list|remove|help>");
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Reports whether Integer.parseInt accepts the text. Signed decimal ints such as "3" or "-2"
	 * pass, while "abc", "2.5", an empty string or a value beyond the int range fail. The remove
	 * branches call it first so their own parseInt cannot throw.
	 */
	public boolean isNum(String nmb) {
		try {
			Integer.parseInt(nmb);
			return true;
		}catch(Exception e) {
			// Any exception, including the NumberFormatException from parseInt, maps to false.
			return false;
		}
	}
}
