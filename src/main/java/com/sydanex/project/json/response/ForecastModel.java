package com.sydanex.project.json.response;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so adding or removing fields changes the computed stream
 * id.
 */
public class ForecastModel implements Serializable{

	public int Id;//Id	预测试题ID
	public String Title;//Title	预测标题
	public String ImageUrl;//ImageUrl	预测内容URL
	
}
