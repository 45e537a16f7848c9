/*
 * Raw list of learned TOEFL ids; the setter keeps the given reference.
 */
package com.sydanex.project.json.response;

import java.util.List;

public class LearnedToeflIdResponse{

	public List toeflIds;

	public void setToeflIds(List toeflIds) {
		this.toeflIds = toeflIds;
	}

	public List getToeflIds(){
		return toeflIds;
	}


}
