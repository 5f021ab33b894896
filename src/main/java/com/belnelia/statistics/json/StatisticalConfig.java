package com.belnelia.statistics.json;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置服务器返回的参数列表(pramKey / pramValue)。
 */
public class StatisticalConfig {
    private int ret;
    private String retInfo;
    private List<DatasEntity> datas;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public void setRetInfo(String retInfo) {
        this.retInfo = retInfo;
    }

    /** 没有参数时为空列表 */
    public List<DatasEntity> getDatas() {
        return datas == null ? new ArrayList<DatasEntity>() : datas;
    }

    public void setDatas(List<DatasEntity> datas) {
        this.datas = datas;
    }

    public static class DatasEntity {
        private String pramKey;
        private String pramValue;

        public String getPramKey() {
            return pramKey;
        }

        public void setPramKey(String pramKey) {
            this.pramKey = pramKey;
        }

        public String getPramValue() {
            return pramValue;
        }

        public void setPramValue(String pramValue) {
            this.pramValue = pramValue;
        }
    }
}
