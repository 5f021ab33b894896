/*
 * Response bean for the ad-event list. On top of the status fields from BaseJsonBean, it holds a
 * pager and a list of AdEvent items, and it can build a filled sample for test mode.
 */
package com.velrevel.transport.ad.response;

import com.velrevel.transport.ad.dto.AdEvent;
import com.velrevel.transport.appstore.dto.Pager;
import com.velrevel.transport.framework.BaseJsonBean;

import java.util.ArrayList;
import java.util.List;

public class AdEventListJson extends BaseJsonBean
{
	private Pager pager;
	private List<AdEvent> result;

	public AdEventListJson getTestData() {
		AdEventListJson json = new AdEventListJson();
		json.setRet(0);
		json.setRetInfo("成功");
		json.setPager(new Pager().getTestData());
		List<AdEvent> result = new ArrayList<>();
		// i runs from 1 to 19, so the sample holds 19 events, each made by AdEvent.getTestData(i).
		for (int i = 1; i < 20; i++) {
			AdEvent adEvent = new AdEvent().getTestData(i);
			result.add(adEvent);
		}
		json.setResult(result);
		return json;
	}

	public Pager getPager() {
		return pager;
	}

	public void setPager(Pager pager) {
		this.pager = pager;
	}

	public List<AdEvent> getResult() {
		return result;
	}

	public void setResult(List<AdEvent> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "AdEvent{" + "result=" + result + "pager=" + pager
				+ '}';
	}
}
