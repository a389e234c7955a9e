package com.norretro.studioapp.lightingtextphotoeditor;

import java.util.ArrayList;

/**
 * Static state shared by every activity instance for the life of the process. packArr and namearr
 * stay null until GetImagebennerIcon runs, and getView reads both lists at the same position.
 */
public class  Tony_Studio_App_ExcelData_Utils
{
	public static ArrayList<String> packArr =null;
	/**
	 * Set as soon as the fetch task is started. Later activity instances skip fetching again only
	 * once packageisLoad tells that a finished fetch filled the lists.
	 */
	public static boolean load =false;	
	public static boolean packageisLoad =false;	
	public static ArrayList<String> namearr =null;
	public static ArrayList<String> data=new ArrayList<String>();
	public static ArrayList<String> description =new ArrayList<String>();
}
