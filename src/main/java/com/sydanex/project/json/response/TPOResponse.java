/*
 * Holds the tpoTypes array behind getTpos and setTpos; toString prints its elements through
 * Arrays.toString.
 */
package com.sydanex.project.json.response;

import java.util.Arrays;

public class TPOResponse {

	public String[] tpoTypes;

	public String[] getTpos() {
		return tpoTypes;
	}

	public void setTpos(String[] tpos) {
		this.tpoTypes = tpos;
	}

	@Override
	public String toString() {
		return "TPOResponse [tpoTypes=" + Arrays.toString(tpoTypes)
				+ "]";
	}
	
}
