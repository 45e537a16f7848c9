/*
 * Holds the raw prognosises list with accessors; toString prints the list's own toString, so a
 * null list shows as null.
 */
package com.sydanex.project.json.response;

import java.util.List;

public class ForecastResponse{

    public List prognosises;

	public List getPrognosises() {
		return prognosises;
	}

	public void setPrognosises(List prognosises) {
		this.prognosises = prognosises;
	}

	@Override
	public String toString() {
		return "PrognosisResponseList [Prognosis=" + prognosises
				+ "]";
	}

}
