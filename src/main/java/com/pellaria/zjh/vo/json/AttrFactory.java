/*
 * Maps a task id to a fresh, empty ParseBaseVo subclass, which ParseBaseVo.parseJesonByUrl then
 * fills from the response JSON.
 */
package com.pellaria.zjh.vo.json;

import com.pellaria.zjh.vo.json.attr.AliPaymentResult;
import com.pellaria.zjh.vo.json.attr.HuiPaymentResult;
import com.pellaria.zjh.vo.json.attr.MMPaymentResult;
import com.pellaria.zjh.vo.json.attr.PaySettingVo;
import com.pellaria.zjh.vo.json.attr.PurchaseResult;
import com.pellaria.zjh.vo.json.attr.SZFPaymentResult;
import com.pellaria.zjh.vo.json.attr.TenPayResult;
import com.pellaria.zjh.vo.json.attr.UnionPaymentResult;

/**
 * Json解析阶段decode属性因子对象静态工厂<br>
 */
public class AttrFactory {

	/**
	 * 公共JSON解析属性创建器生成
	 *
	 * @param id 任务id
	 * @return 创建对应的属性值，未知id时为null
	 */
	public static ParseBaseVo creater(int id) {
		// Stays null for ids without a case, such as 100 or 105. Each call builds a new instance,
		// so results are never shared between tasks.
		ParseBaseVo baseParse = null;
		switch (id) {
		case 99: {
			baseParse = new PaySettingVo();
			break;
		}
		case 101: {
			baseParse = new PurchaseResult();
			break;
		}
		case 102: {
			baseParse = new AliPaymentResult();
			break;
		}
		case 103: {
			baseParse = new UnionPaymentResult();
			break;
		}
		case 104: {
			baseParse = new SZFPaymentResult();
			break;
		}
		case 108: {
			baseParse = new TenPayResult();
			break;
		}
		case 113: {
			baseParse = new MMPaymentResult();
			break;
		}
		case 115: {
			baseParse = new HuiPaymentResult();
			break;
		}
		default:
			break;
		}
		return baseParse;
	}
}
