/*
 * Receives recognition errors as codes, and partial and final hypotheses in Bundles.
 */
package com.sydanex.project.sphinx;

import android.os.Bundle;

public interface RecognitionListener {
	
	/**
	 * 解码错误
	 */
	public void onError(int error);
	
	public void onPartialResults(Bundle results);
	
	public void onResults(Bundle results);
	
}
