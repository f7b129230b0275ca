/*
 * Each field is a ChatColor turned into a String, put before chat text so the message takes that
 * color, as CancelLink does with Error and Information.
 */
package me.zato.wirelessredstone;

import org.bukkit.ChatColor;

public class Prefix
{
	public static String Default 	= ChatColor.WHITE + "";
	public static String Warning 	= ChatColor.RED + "";
	public static String Error 		= ChatColor.DARK_RED + "";
	public static String Information = ChatColor.WHITE + "";
	
	public static String Player 	= ChatColor.GOLD + "";
	public static String Item 		= ChatColor.GREEN + "";
	public static String Amount 	= ChatColor.DARK_GREEN + "";
	public static String Command 	= ChatColor.RED + "";
}
