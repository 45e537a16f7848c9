/*
 * Supplies fixed lookup tables for an exam-booking screen: exam dates grouped by year, and exam
 * venues grouped by province label. Both getters choose their data from
 * Config_App.isTaotaoSpoken(), put the arrays into a public static LinkedHashMap, and return that
 * same map object. The maps are never cleared, so repeated calls overwrite values under equal
 * keys. Because LinkedHashMap keeps first-insertion order, callers iterating the result see keys
 * in the order of the first put calls.
 */
package com.cyvatix.base.adapter;

import com.cyvatix.base.config.Config_App;

import java.util.LinkedHashMap;

public class ExamInfo {

	/**
	 * Keyed by year string ("2015", "2016"); each value is an array of month-day strings. Written
	 * only by getExamTimeInfo, so it is empty until that has run.
	 */
	public static LinkedHashMap<String, String[]> ExamTimeInfoMap = new LinkedHashMap<String, String[]>();
	/**
	 * Keyed by a display label that embeds a venue count, such as "上海(9)", with the venue names as
	 * the value. Written only by getExamAreaInfo.
	 */
	public static LinkedHashMap<String, String[]> ExamAreaInfoMap = new LinkedHashMap<String, String[]>();
	public static LinkedHashMap<String, String[]> IeltsExamAreaInfoMap = new LinkedHashMap<String, String[]>();

	/**
	 * Builds the two year entries for the active branch and returns the shared map rather than a
	 * copy, so edits a caller makes to it persist into later calls. Calling twice leaves the size
	 * at 2, with the values replaced.
	 */
	public static LinkedHashMap<String, String[]> getExamTimeInfo() {

		// The two branches differ in format as well as in dates: this branch leaves months
		// unpadded ("8-22"), while the other pads them ("08-01"). Any parsing must accept both
		// forms.
		if (Config_App.isTaotaoSpoken()) {
			// The dates are listed chronologically, and that order is what the array holds. With
			// unpadded months, a string sort would not keep it: "10-10" sorts before "9-05".
			String[] year1 = new String[] {"8-22", "8-30", "9-05", "9-12",
					"9-13", "9-19", "10-10", "10-11", "10-24", "10-25",
					"10-31", "11-08", "11-14", "11-15", "11-21", "11-28",
					"11-29", "12-05", "12-12", "12-13", "12-19", "12-20"};

			String[] year2 = new String[] { "1-09", "1-23", "1-24", "2-27",
					"2-28", "3-11", "3-13", "3-19", "3-26", "4-09", "4-23",
					"5-07", "5-22", "5-28", "5-29", "6-04", "6-18", "6-25",
					"7-01", "7-09", "7-10", "7-16", "8-21", "8-27", "9-03",
					"9-09", "9-10", "9-24", "9-25", "10-15", "10-16", "10-22",
					"10-28", "10-29", "11-05", "11-12", "11-13", "11-19",
					"11-26", "12-03", "12-10", "12-11", "12-17" };
			// The year lives only in the key, so each date string must be combined with its key to
			// form a full date.
			ExamTimeInfoMap.put("2015", year1);
			ExamTimeInfoMap.put("2016", year2);

		} else {
			// With two-digit months and days, lexical order matches calendar order, e.g. "09-26" <
			// "10-08".
			String[] year1 = new String[] {"08-01", "08-08", "08-13", "08-29",
					"09-03", "09-12", "09-19", "09-26", "10-08", "10-10",
					"10-24", "10-31", "11-07", "11-14", "11-19", "11-21",
					"12-03", "12-05", "12-12", "12-19"};

			String[] year2 = new String[] { "01-09", "01-14", "01-23", "01-30",
					"02-13", "02-18", "02-20", "02-27", "03-05", "03-12",
					"03-19", "03-31", "04-02", "04-16", "04-21", "04-30",
					"05-07", "05-19", "05-21", "05-28", "06-04", "06-16",
					"06-18", "06-25", "07-09", "07-14", "07-16", "07-30",
					"08-04", "08-13", "08-20", "08-27", "09-03", "09-10",
					"09-15", "09-24", "10-08", "10-13", "10-22", "10-29",
					"11-03", "11-05", "11-19", "11-26", "12-03", "12-10",
					"12-15", "12-17" };

			// These use the same keys as the other branch, so whichever branch runs last decides
			// the stored arrays.
			ExamTimeInfoMap.put("2015", year1);
			ExamTimeInfoMap.put("2016", year2);
		}

		// The result is the static field itself, so the entries stay shared between all callers.
		return ExamTimeInfoMap;
	}

	/**
	 * Fills the venue map for the active branch and returns the shared instance. The count in each
	 * label is typed by hand, not computed: "北京(35)" matches the 35 names in its array. Adding or
	 * removing a venue means editing the label too.
	 */
	public static LinkedHashMap<String, String[]> getExamAreaInfo() {

		// The two branches use partly different labels for one province ("北京(35)" against
		// "北京(6)"). If the flag's result changed between calls, entries from both branches would
		// stay in the map.
		if (Config_App.isTaotaoSpoken()) {
			String[] biejin = new String[] {"北京大学", "清华大学", "北京市日坛中学",
					"北京交通大学", "北京王府学校", "中央财经大学", "北京师范大学", "北京城市学院",
					"北京工商大学", "中华女子学院", "北京理工大学", "国试考试中心", "首都师范大学",
					"北京语言大学", "北京外国语大学", "高等教育出版社", "北京航空航天大学",
					"北京市私立汇佳学校", "北京第二外国语学院", "北京教育学院培训中心 ",
					"北京师范大学附属中学", "北京市教育考试指导中心", "中央广播电视大学培训中心",
					"赛尔教育科技发展有限公司", "北京师范大学附属实验中学", "北京联合大学应用文理学院",
					"高等教育出版社(马甸考点)", "北京外国语大学网络教育学院", "北京航空航天大学外国语学院",
					"北京交通大学语言与传播学院", "北京高等学校教育科技发展中心", "北京市海淀区教育考试培训中心",
					"北京外交人员服务局信息与培训中心", "北京师范大学辅仁校区继续教育与教师培训学院",
					"北京爱迪学校" };
			String[] shanghai = new String[] {"上海外国语大学海外考试中心", "上海交通大学附属中学",
					"上海对外贸易学院", "上海财经大学", "上海交通大学", "上海开放大学", "华东师范大学",
					"上海中学", "上海大学" };
			String[] anhui = new String[] {"中国科技大学"};
			String[] chongqing = new String[] {"四川外语学院", "重庆大学外国语学院",
					"重庆市教育社会考试服务中心" };
			String[] fujian = new String[] {"福建省自学考试办公室自学指导中心", "厦门大学"};
			String[] gansu = new String[] {"兰州大学", "西北师范大学附属中学"};
			String[] guangdong = new String[] {"汕头大学", "中山大学", "深圳职业技术学院",
					"仲恺农业工程学院", "深圳大学师范学院", "广东外语外贸大学",
					"深圳赛格人才培训中心" };
			String[] guangxi = new String[] {"广西大学"};
			String[] hainan = new String[] {"海南大学外国语学院"};
			String[] hebie = new String[] {"石家庄信息工程职业学院",
					"河北师范大学" };
			String[] henan = new String[] {"河南科技大学", "河南省招生办公室"};
			String[] heilongjiang = new String[] {"黑龙江大学"};
			String[] hunan = new String[] {"湖南大学", "湖南省教育考试院"};
			String[] hubie = new String[] {"武汉大学", "华中科技大学",
					"湖北楚才考试服务有限公司", "武汉理工大学" };
			String[] jining = new String[] {"东北师范大学", "长春理工大学",
					"延边大学", "吉林大学" };
			String[] jiangxi = new String[] {"南昌大学", "江西财经大学",
					"江西师范大学" };
			String[] jiangsu = new String[] {"南京大学", "扬州大学", "苏州大学",
					"南通市教育装备与勤工俭学管理中心", "南京城市职业学院",
					"健雄职业技术学院", "江苏国际预科学院", "西交利物浦大学",
					"南京师范大学", "南京东南大学" };
			String[] sanxi = new String[] {"山西大学", "太原理工大学国际教育交流学院"};
			String[] sandong = new String[] {"山东大学威海分校继续教育学院",
					"山东省烟台第二中学", "山东科技职业学院 ", "中国海洋大学",
					"山东师范大学 ", "临沂大学", "山东大学" };
			String[] neimenggu = new String[] {"内蒙古农业大学"};
			String[] liaoling = new String[] {"东北大学 ", "大连理工大学",
					"辽宁师范大学", "沈阳师范大学外国语学院", "大连外国语学院" };
			String[] xinjiang = new String[] {"新疆大学"};
			String[] shanxi = new String[] {"西安外国语大学", "西安交通大学",
					"陕西师范大学"};
			
			String[] sichuan = new String[] {"西南财经大学柳林校区", "电子科技大学(成都)",
					"成都信息工程学院", "西南财经大学", "四川大学"};
			String[] tianjin = new String[] {"天津外国语学院", "天津大学研究生院 ",
					"天津商业大学", "天津南开大学"};
			String[] zhejiang = new String[] {"浙江工商大学", "浙江大学",
					"宁波大学"};
			String[] yunnan = new String[] {"云南省招生考试院", "云南大学"};
			// This catch-all entry is put last, so on a first call it comes last when the map is
			// iterated.
			String[] qita = new String[] {"其他"};

			// Put order here sets iteration order, so this list controls the order in which
			// provinces are displayed.
			ExamAreaInfoMap.put("北京(35)", biejin);
			ExamAreaInfoMap.put("上海(9)", shanghai);
			ExamAreaInfoMap.put("安徽(1)", anhui);
			ExamAreaInfoMap.put("重庆(3)", chongqing);
			ExamAreaInfoMap.put("福建(2)", fujian);
			ExamAreaInfoMap.put("甘肃(2)", gansu);
			ExamAreaInfoMap.put("广东(7)", guangdong);
			ExamAreaInfoMap.put("广西(1)", guangxi);
			ExamAreaInfoMap.put("海南(1)", hainan);
			ExamAreaInfoMap.put("河北(2)", hebie);
			ExamAreaInfoMap.put("河南(2)", henan);
			ExamAreaInfoMap.put("黑龙江(1)", heilongjiang);
			ExamAreaInfoMap.put("湖南(2)", hunan);
			ExamAreaInfoMap.put("湖北(4)", hubie);
			ExamAreaInfoMap.put("吉林(4)", jining);
			ExamAreaInfoMap.put("江西(3)", jiangxi);
			ExamAreaInfoMap.put("江苏(10)", jiangsu);
			ExamAreaInfoMap.put("山西(2)", sanxi);
			ExamAreaInfoMap.put("山东(7)", sandong);
			ExamAreaInfoMap.put("内蒙古(1)", neimenggu);
			ExamAreaInfoMap.put("辽宁(5)", liaoling);
			ExamAreaInfoMap.put("新疆(1)", xinjiang);
			ExamAreaInfoMap.put("陕西(3)", shanxi);
			
			ExamAreaInfoMap.put("四川(5)", sichuan);
			ExamAreaInfoMap.put("天津(4)", tianjin);
			ExamAreaInfoMap.put("浙江(3)", zhejiang);
			ExamAreaInfoMap.put("云南(2)", yunnan);
			ExamAreaInfoMap.put("其他", qita);

		} else {
			
			
			// This array has 6 names, matching the "北京(6)" label below.
			String[] biejin = new String[] {"北京语言大学",
					"北京市教育考试指导中心", "首都师范大学国际考试中心", "中国农业大学IELTS考试中心",
					"首都经济贸易大学", "北京外国语大学" };
			String[] shanghai = new String[] {"华东师范大学", "上海财经大学(武川路校区)",
					"上海对外经贸大学", "上海应用技术学院(徐汇校区)", "上海外国语大学",
					"东华大学" };
			String[] guangdong = new String[] {"深圳赛格人才培训中心",
					"广州雅思考试中心(仲恺农业工程学院主考场)", "广东外语外贸大学",
					"广州雅思考试中心(广州体育职业技术学院分考场)", "中山职业技术学院" };
			String[] jiangsu = new String[] {"东南大学", "南京理工大学",
					"东南大学(九龙湖校区)", "西交利物浦大学" };
			String[] sandong = new String[] {"济南IELTS考试中心", "青岛IELTS考试中心"};

			String[] anhui = new String[] {"安徽中澳科技职业学院"};
			String[] zhejiang = new String[] {"浙江教育考试服务中心",
					"浙江教育考试服务中心(温州)", "宁波大学" };
			String[] fujian = new String[] {"福建师范大学", "厦门大学"};
			String[] chongqing = new String[] {"四川外国语大学"};
			String[] sichuan = new String[] {"四川大学", "电子科技大学"};

			String[] hunan = new String[] {"湖南大众传媒学院南院"};
			String[] hubie = new String[] {"湖北大学考场", "武昌实验中学考场",
					"武外英中考场" };

			String[] henan = new String[] {"郑州IELTS考试中心"};

			String[] sanxi = new String[] {"太原理工大学"};
			String[] shanxi = new String[] {"西安外国语大学", "西安交通大学",
					"西北工业大学IELTS考试中心"};
			String[] tianjin = new String[] {"天津IELTS考试中心"};
			String[] hainan = new String[] {"海南大学"};
			String[] guangxi = new String[] {"广西大学"};
			String[] yunnan = new String[] {"云南财经大学"};
			String[] guizhou = new String[] {"贵州大学"};
			String[] xinjiang = new String[] {"乌鲁木齐IELTS考试中心"};
			// Venues from three provinces share one array, and it is stored under a single grouped
			// key rather than one key per province as in the other branch.
			String[] dongbeisansheng = new String[] {"哈尔滨IELTS考试",
					"沈阳IELTS考试", "大连IELTS考试中心", "长春IELTS考试中心",
					"大连教育学院雅思考试中心" };

			// These names are in English, unlike the other arrays; they are stored under the
			// combined Hong Kong–Macau key.
			String[] aomeng_xianggang = new String[] {"IELTS CEPAS Management Unit",
					"British Council Hong Kong", "IDP Education Pty Ltd Wanchai",
					"British Council Macau" };
			String[] qita = new String[] {"其他"};


			ExamAreaInfoMap.put("北京(6)", biejin);
			ExamAreaInfoMap.put("上海(6)", shanghai);
			ExamAreaInfoMap.put("广东(5)", guangdong);
			ExamAreaInfoMap.put("江苏(4)", jiangsu);
			ExamAreaInfoMap.put("山东(2)", sandong);
			ExamAreaInfoMap.put("安徽(1)", anhui);
			ExamAreaInfoMap.put("浙江(3)", zhejiang);
			ExamAreaInfoMap.put("福建(2)", fujian);
			ExamAreaInfoMap.put("重庆(1)", chongqing);
			// The label text differs from the pattern used elsewhere, because labels are free
			// display strings and not parsed here.
			ExamAreaInfoMap.put("四川(2个)", sichuan);
			ExamAreaInfoMap.put("湖南(1)", hunan);
			ExamAreaInfoMap.put("湖北(3)", hubie);
			ExamAreaInfoMap.put("河南(1)", henan);
			ExamAreaInfoMap.put("山西(1)", sanxi);
			ExamAreaInfoMap.put("陕西(3)", shanxi);
			ExamAreaInfoMap.put("天津(1个)", tianjin);
			ExamAreaInfoMap.put("海南(1)", hainan);
			ExamAreaInfoMap.put("广西(1)", guangxi);
			ExamAreaInfoMap.put("云南(1)", yunnan);
			ExamAreaInfoMap.put("贵州(1)", guizhou);
			ExamAreaInfoMap.put("新疆(1)", xinjiang);
			ExamAreaInfoMap.put("东北三省(5)", dongbeisansheng);
			ExamAreaInfoMap.put("香港澳门(4)", aomeng_xianggang);
			ExamAreaInfoMap.put("其他", qita);
		}
		// The same map object is returned on every call, holding whatever earlier calls put into
		// it.
		return ExamAreaInfoMap;

	}
}
