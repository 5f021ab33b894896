/*
 * Fetches data-version records through the agent singleton and rebuilds the shared dataVersion
 * store in ApplicationUtil from them. The listener first runs BaseJsonBean.checkResult, and only a
 * passing response is cast and processed. The static getVersionNum is state shared by every call
 * and is set back to zero once a response passes the check.
 */
package com.velrevel.transport.iepg;

import com.velrevel.transport.SKIepgAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.iepg.dto.DataVersion;
import com.velrevel.transport.iepg.request.GetVersionParameters;
import com.velrevel.transport.iepg.response.DataVersionJson;
import com.velrevel.util.ApplicationUtil;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.List;

public class IEPGManager {
	/**
	 * Package-visible and static, so all calls share one value; it is reset to 0 only by a
	 * response that passes the check.
	 */
	static int getVersionNum = 0;
	public static void getVersion(){
		GetVersionParameters params = new GetVersionParameters();
		SKIepgAgent.getInstance().getVersion(params,new RequestListener() {
			
			@Override
			public void onComplete(BaseJsonBean response) {
				try {
					boolean bol = BaseJsonBean.checkResult(response);
					if(bol){
						DataVersionJson result = (DataVersionJson)response;
						List<DataVersion> dataVersionList =result.getResult();
						if(!SKTextUtil.isNull(dataVersionList)){
							// The store is cleared only when isNull says the list is present, so
							// otherwise the earlier entries stay.
							ApplicationUtil.getInstance().dataVersion.clear();
							for(DataVersion dataVersion : dataVersionList){
								// The key joins type and object ID with a bar, so type 3 and ID 12
								// give "3|12".
								ApplicationUtil.getInstance().dataVersion.put(dataVersion.getType()+"|"+dataVersion.getObjectID(), dataVersion.getVersion());
							}
						}
						// The reset happens after any response that passes the check, even when
						// the list was judged empty.
						getVersionNum = 0;
					}
				} catch (Exception e) {
					// A failed cast or any other exception is only logged, and the store may be
					// left cleared or partly filled.
					SKLog.e(e.getMessage());
				}
			}
			
			@Override
			public void onError(SKError error) {
				SKLog.e(error.getRetInfo());
				// After logging, the error is passed on to the listener's inherited handling.
				super.onError(error);
			}
		});
	}
}
