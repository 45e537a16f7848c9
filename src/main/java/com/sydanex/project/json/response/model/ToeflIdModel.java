/*
 * Wraps a single int field, toeflId, and nothing else.
 */
package com.sydanex.project.json.response.model;

public class ToeflIdModel {
	public int toeflId;
	
}
