package com.cyvatix.base.response;

import java.io.Serializable;

/*只有 ErrCode 为 0 的应答, 没有数据*/
public class One2OneBuySuccessResponse implements Serializable{

}
