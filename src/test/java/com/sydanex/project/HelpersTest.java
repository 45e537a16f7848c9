/*
 * Tests three helpers separately: JsonUtil's typed access to a parsed server reply, ACache's
 * per-entry expiry, and PractiseDbModel's round trip of a vocabulary with its practise rows. The
 * JSON test shows keys are matched case-sensitively, numeric strings fill int fields, unknown keys
 * are ignored and missing keys give null, an empty list or 0. The cache test uses real time,
 * sleeping just past a one-second lifetime. The database test saves one response, updates one row
 * and reads everything back.
 */
package com.sydanex.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sydanex.project.json.JsonUtil;
import com.sydanex.project.json.response.LoginResponse;
import com.sydanex.project.json.response.PractiseModel;
import com.sydanex.project.json.response.PractiseResponse;
import com.sydanex.project.json.response.ToeflModel;
import com.sydanex.project.model.PractiseDbModel;
import com.sydanex.project.utils.ACache;
import com.sydanex.project.utils.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * JsonUtil's mapping of server replies, ACache expiry and the local database behind the models.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	@Test
	public void jsonUtilMapsKeysOntoPublicFieldsAsJsonFactoryReadsThem() {
		// The sample reply includes an integral given as the string "30", a lowercase "id" beside
		// "Id", and an "Unknown" key with no matching field.
		JsonUtil json = JsonUtil.newJsonUtil("{\"ErrCode\":0,\"Msg\":\"ok\","
				+ "\"userInfo\":{\"Id\":7,\"UserName\":\"Ann\",\"integral\":\"30\",\"id\":99,\"Unknown\":1},"
				+ "\"toefls\":[{\"Id\":1,\"Title\":\"Hometown\",\"ViewNums\":5},{\"Id\":2,\"Title\":\"Work\"}]}");
		assertEquals(0, json.getInt("ErrCode"));
		assertEquals("ok", json.getString("Msg"));
		LoginResponse user = (LoginResponse) json.getObject("userInfo", LoginResponse.class);
		// keys are matched with their case: "id" does not fill Id
		assertEquals(7, user.Id);
		assertEquals("Ann", user.UserName);
		// The string "30" from the JSON lands as the number 30 in the int field.
		assertEquals(30, user.integral);
		// getList returns List<Object>, so each element is cast to ToeflModel before its fields
		// are read.
		List<Object> toefls = json.getList("toefls", ToeflModel.class, 0);
		assertEquals(2, toefls.size());
		assertEquals("Work", ((ToeflModel) toefls.get(1)).Title);
		assertEquals(5, ((ToeflModel) toefls.get(0)).ViewNums);
		// a missing key: null object, empty list, 0
		assertNull(json.getObject("Teacher", LoginResponse.class));
		assertTrue(json.getList("posts", ToeflModel.class, 0).isEmpty());
		assertEquals(0, json.getInt("HasReply"));
	}

	@Test
	public void aCacheEntryExpiresAfterItsTime() throws Exception {
		// Every call below goes through ACache.get(dir) again and still sees earlier entries, so
		// entries persist across lookups on the same directory.
		File dir = new File(FileUtil.CACHE_PATH, "test");
		ToeflModel toefl = new ToeflModel();
		toefl.Title = "Hometown";
		// The third argument is the lifetime. "long" gets 60 and "short" gets 1, and the sleep
		// below shows the unit is about a second.
		ACache.get(dir).put("long", toefl, 60);
		ACache.get(dir).put("short", toefl, 1);
		assertEquals("Hometown", ((ToeflModel) ACache.get(dir).getAsObject("short")).Title);
		// 1100 ms is just past the one-unit lifetime of "short" but far short of the 60 given to
		// "long".
		Thread.sleep(1100);
		assertNull(ACache.get(dir).getAsObject("short"));
		assertEquals("Hometown", ((ToeflModel) ACache.get(dir).getAsObject("long")).Title);
		// Removal drops an entry that has not yet expired.
		ACache.get(dir).remove("long");
		assertNull(ACache.get(dir).getAsObject("long"));
	}

	@Test
	public void practiseRowsRoundTripThroughTheDatabase() {
		PractiseResponse response = new PractiseResponse();
		response.VocabularyId = 12;
		response.Title = "Hometown";
		response.TeacherName = "Li";
		List<PractiseModel> practises = new ArrayList<PractiseModel>();
		// Two practise rows, ids 1 and 2, both under vocabulary 12 so that getPractises(12)
		// returns both.
		for (int id = 1; id <= 2; id++) {
			PractiseModel practise = new PractiseModel();
			practise.Id = id;
			practise.VocabularyId = 12;
			practise.PhraseEN = "phrase " + id;
			practises.add(practise);
		}
		response.setPractises(practises);
		PractiseDbModel db = new PractiseDbModel();
		db.saveOneVocabularyToDb(response);
		// The update returns true for an existing row. Row 2 must read back with Score "85".
		assertTrue(db.updatePractise(2, "85"));
		// Marks row 2's audio as downloaded, read back as audioDownload 1.
		db.updatePractiseDownload(2);

		PractiseResponse read = db.getPractiseResponse(12);
		assertEquals("Hometown", read.Title);
		assertEquals("Li", read.TeacherName);
		assertEquals(2, read.getPractises().size());
		List<PractiseModel> rows = db.getPractises(12);
		// The read order of rows is not assumed, so row 2 is picked by its Id.
		PractiseModel second = rows.get(0).Id == 2 ? rows.get(0) : rows.get(1);
		assertEquals("phrase 2", second.PhraseEN);
		assertEquals("85", second.Score);
		assertEquals(1, second.audioDownload);
		// Vocabulary 13 was never saved, so no response is built for it.
		assertNull(db.getPractiseResponse(13));
	}
}
