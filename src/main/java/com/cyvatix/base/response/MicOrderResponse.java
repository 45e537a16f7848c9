/*
 * Reply carrying the mic order list that TalkOrderActivity loads and draws.
 */
package com.cyvatix.base.response;

import com.cyvatix.base.response.model.MicOrderModel;

import java.io.Serializable;
import java.util.List;

public class MicOrderResponse implements Serializable{

	public List<MicOrderModel> MicOrders;

}
