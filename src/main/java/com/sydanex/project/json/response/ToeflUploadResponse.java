/*
 * Wraps an untyped list of upload entries. The accessors use the public field directly, and
 * toString embeds the list's own string form.
 */
package com.sydanex.project.json.response;

import java.util.List;

public class ToeflUploadResponse {

	public List toeflUploads;
	
	public List getToeflUploads() {
		return toeflUploads;
	}

	public void setToeflUploads(List toeflUploads) {
		this.toeflUploads = toeflUploads;
	}

	@Override
	public String toString() {
		return "ToeflUploadResponse [ToeflUploadResponse=" + toeflUploads + "]";
	}
	
}
