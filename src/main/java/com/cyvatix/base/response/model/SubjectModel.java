/*
 * Serializable public fields for one question set: text, audio, speaker details, statement models
 * and position values such as counts, index and part and section ids. getPartOrSectionId picks
 * which grouping id applies from app config.
 */
package com.cyvatix.base.response.model;

import com.sydanex.project.json.response.PractiseModel;
import com.cyvatix.base.config.Config_App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SubjectModel implements Serializable{

	public String Title;
	
	public int Id;
	
	public String CreateTime;
	
	public String Article;
	
	public String TestAudio;
	
	public String SpeakerName;
	public String SpeakerDescribe;
	public String SpeakerAvatar;
	public String ImageUrl;
	
	public ArrayList<Integer> ToeflIdList;
	public String Describe;
	public List<PractiseModel> ToeflStatements;
	
	public int BeforeQuesId;
	
	public int AfterQuesId;
	
	public int QuesCount;
	
	public int QuesIndex;
	
	public int PartId;
	
	public int SectionId;
	
	public int HasAnswer;
	
	public String TpoTag;
	
	public String Examedtime;
	
	public String Examedarea;
		
	public String  QuesContent;
	
	public int SpeakerAudioTime;
	
	public String SpeakerAudioPath;
	
	public int MyAnswerId;
	
	public int ViewNums;
	
	public int SpeakerId;

	/* the spoken app groups questions by section, the others by part */
	public int getPartOrSectionId() {
	    // The config check runs on every call, so the result follows the current setting; with
	    // SectionId 3 and PartId 7 it returns 3 when the check is true and 7 otherwise.
	    return (Config_App.isTaotaoSpoken()) ? SectionId : PartId;
	}
}
