package com.sydanex.project.json.response;

import java.io.Serializable;

public class ToeflModel implements Serializable{
    public int Id;//托福素材ID 
    public String Title;//素材标题 
    public String ImageUrl;//素材背景图 
    public String Describe;//素材内容描述
    /**
     * TagName is free text, not an id.
     */
    public String TagName;//素材类型(笔试 听力.阅读.口语）
    public int PartId;//课程阶段ID
    public int ExamedCounts;//考试次数
    public int SpeakerId;//出题人ID
    public String SpeakerName;//出题人名称
    public String SpeakerAvatar;//出题人头像
    public int    ViewNums;//观看次数
    /**
     * CreateTime is kept as an unparsed string.
     */
    public String CreateTime;//创建时间
}
