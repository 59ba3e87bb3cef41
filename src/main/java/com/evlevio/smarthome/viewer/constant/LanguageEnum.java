/*
 * Language codes 0–12 mapped to constants named by locale tag. valueOfInt turns a code into a
 * constant, and intValue gives the code back, so a language can be stored or sent as an int.
 */
package com.evlevio.smarthome.viewer.constant;

/**
 *
 * 语言类型（语言编码）
 *
 */

public enum LanguageEnum {


	UNKNOWN(0x0),
	zh_CN(0x01),                     // 中文
	en(0x02),                     // 英文
	zh_TW(0x03),                     // 繁体中文
	fr(0x04),                     // 法语
	ja(0x05),                     // 日语
	es(0x06),                     // 西班牙
	ko(0x07),                     // 韩语
	de(0x08),                     // 德语
	it(0x09),                     // 意大利
	ru(0x0A),                     // 俄罗斯

	pt(0x0B),                     // 葡萄牙文
	vi(0x0C),                     // 越南语


	;


	private int value = 0;

	private LanguageEnum(int value) {
		this.value = value;
	}

	/**
	 * Unlike the other lookups here, an unknown code such as 13 or -1 yields en (code 2), not
	 * UNKNOWN. Only an explicit 0 returns UNKNOWN. Round trip: intValue of zh_TW is 3, and
	 * valueOfInt(3) gives zh_TW again.
	 */
	public static LanguageEnum valueOfInt(int code) {
		LanguageEnum le;

		switch (code) {
			case 0:
				le = UNKNOWN;
				break;
			case 1:
				le = zh_CN;
				break;
			case 2:
				le = en;
				break;
			case 3:
				le = zh_TW;
				break;
			case 4:
				le = fr;
				break;
			case 5:
				le = ja;
				break;
			case 6:
				le = es;
				break;
			case 7:
				le = ko;
				break;
			case 8:
				le = de;
				break;
			case 9:
				le = it;
				break;
			case 10:
				le = ru;
				break;
			case 11:
				le = pt;
				break;
			case 12:
				le = vi;
				break;
			default:
				le = en;
				break;
		}

		return le;
	}

	public int intValue() {
		return this.value;
	}
}
