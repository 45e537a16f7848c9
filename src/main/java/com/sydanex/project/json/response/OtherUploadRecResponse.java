/*
 * Wraps the raw otherUploadRecs list; its setter is named setPractises but writes otherUploadRecs.
 */
package com.sydanex.project.json.response;

import java.util.List;

public class OtherUploadRecResponse{

	public List otherUploadRecs;

	public List getOtherUploadRecs() {
		return otherUploadRecs;
	}

	public void setPractises(List otherUploadRecs) {
		this.otherUploadRecs = otherUploadRecs;
	}

}
