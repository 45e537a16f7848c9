/*
 * Adds nothing to BaseResponse; it only names a distinct response type.
 */
package com.sydanex.project.json.response;

public class AudioResponse extends BaseResponse{
	
}
