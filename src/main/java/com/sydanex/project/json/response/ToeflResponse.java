/*
 * Typed list of ToeflModel items with accessors; toString prints the list's own toString, so a
 * null list shows as null.
 */
package com.sydanex.project.json.response;

import java.util.List;

/**
 * 素材列表返回结果列表
 *
 */
public class ToeflResponse {

	public List<ToeflModel> toefls;
	
    public List<ToeflModel> getToefls() {
        return toefls;
    }

    public void setToefls(List<ToeflModel> toefls) {
        this.toefls = toefls;
    }

	@Override
	public String toString() {
		return "ToeflResponse [ToeflResponse=" + toefls
				+ "]";
	}
	

}
