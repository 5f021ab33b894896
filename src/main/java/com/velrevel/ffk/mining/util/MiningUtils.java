/*
 * Binds a wallet address to the logged-in user's server account. Guards run in this order: empty
 * id, not logged in, a 10-second throttle, and an address equal to the one already cached on the
 * user. The cached User's eth address is updated only after the server reports completion.
 */
package com.velrevel.ffk.mining.util;

import com.velrevel.transport.SKUserCenterAgent;
import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.framework.RequestListener;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.dto.User;
import com.velrevel.transport.usercenter.request.UserSetEthAccountParameters;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.Session;
import com.velrevel.util.log.SKLog;

public class MiningUtils {
    private static MiningUtils mInstance;
    private long setEthAccountTime;

    private MiningUtils() {

    }

    public static MiningUtils getInstance() {
        if (mInstance == null) {
            synchronized (MiningUtils.class) {
                mInstance = new MiningUtils();
            }
        }
        return mInstance;
    }

    public void user_setEthAccount(final String accountId) {
        if (SKTextUtil.isNull(accountId)) {
            SKLog.d("绑定的钱包地址不能为空");
            return;
        }

        if (Session.getInstance().isLogined() == false) {
            return;
        }

        // setEthAccountTime starts at 0, so the first call passes. It is set before the
        // same-address check, so even a call that then returns early blocks others for 10000 ms; a
        // call 3000 ms after it is skipped.
        if (System.currentTimeMillis() - setEthAccountTime < 10000) {
            SKLog.d("10秒内不能重复绑定");
            return;
        }
        //记录时间
        setEthAccountTime =  System.currentTimeMillis();
        final User user = Session.getInstance().getUserInfo();
        if (accountId.equals(user.getEthAddress())) {
            return;
        }

        UserSetEthAccountParameters userAccountParameters = new UserSetEthAccountParameters();
        userAccountParameters.setAddress(accountId);
        userAccountParameters.setTicket(user.getTicket());
        SKUserCenterAgent.getInstance().user_setEthAccount(userAccountParameters, new RequestListener() {
            @Override
            public void onComplete(BaseJsonBean jsonBean) {
                super.onComplete(jsonBean);
                user.setEthAddress(accountId);
            }

            // On error the cached address stays unchanged, so a call made after the throttle
            // window tries the binding again.
            @Override
            public void onError(SKError error) {
                super.onError(error);
            }
        });


    }



}
