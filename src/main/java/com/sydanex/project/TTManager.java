/*
 * Public static flags, counters and an Integer list read across the app; all start as false, 0 or
 * empty.
 */
package com.sydanex.project;

import java.util.ArrayList;
import java.util.List;

public class TTManager {
	public static  boolean IsCreateSystemFloder=false;
	public static int userId = 0;
	public static int like = 0;
	public static boolean has_teacher_replys = false;
	public static boolean has_new_notify = false;
	public static List<Integer> Attentions=new ArrayList<Integer>();
}
