/*
 * Builds the request that uploads a user's head picture: it holds a ticket and a headPic value,
 * checks that both are present, and turns the reply into a UsertJson. getParamsMap does not send
 * headPic as a plain field. It puts headPic into a separate file map and nests that map as one
 * value under the key "MultipartEntity", next to the ticket.
 */
package com.velrevel.transport.usercenter.request;

import com.google.gson.reflect.TypeToken;
import com.velrevel.transport.framework.BaseParameters;
import com.velrevel.transport.framework.util.SKError;
import com.velrevel.transport.usercenter.response.UsertJson;
import com.velrevel.util.SKTextUtil;
import com.velrevel.util.log.SKLog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class UserUploadHeadPicParameters extends BaseParameters {
    private String ticket;   //        String    ticket值
    private String headPic;  //    String    修改个人头像时上传的文件
    private Integer cutX;  // 裁剪的X轴坐标
    private Integer cutY; // 裁剪的Y轴坐标
    private Integer cutSize;// 裁剪的尺寸

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public Integer getCutX() {
        return cutX;
    }

    public void setCutX(Integer cutX) {
        this.cutX = cutX;
    }

    public Integer getCutY() {
        return cutY;
    }

    public void setCutY(Integer cutY) {
        this.cutY = cutY;
    }

    public Integer getCutSize() {
        return cutSize;
    }

    public void setCutSize(Integer cutSize) {
        this.cutSize = cutSize;
    }

    @Override
    public Map<String, Object> getBaseParamsMap() {
        // Replaces the base parameter set with an empty sorted map, so this request adds no base
        // parameters of its own.
        return new TreeMap<String, Object>();
    }

    @Override
    public Map<String, Object> getParamsMap() {
        // Because this is a TreeMap, keys come out sorted: "MultipartEntity" (uppercase M) before
        // "ticket".
        Map<String, Object> params = new TreeMap<String, Object>();
        // The field name "headPic" maps to the headPic string, and the whole map is stored as a
        // single value rather than merged into params.
        Map<String, String> fileMap = new HashMap<String, String>();
        // 上传文件
        fileMap.put("headPic", headPic);
        // 上传参数
        params.put("MultipartEntity", fileMap);
        params.put("ticket", ticket);
        return params;
    }

    @Override
    public SKError checkParams() {
        // Only the first failure is returned: a missing ticket is reported before a missing
        // headPic, and null means both are present.
        if (SKTextUtil.isNull(ticket)) {
            return new SKError(SKError.CHECK_ERROR, "ticket", "ticket不能为空");
        } else if (SKTextUtil.isNull(headPic)) {
            return new SKError(SKError.CHECK_ERROR, "headPic", "headPic不能为空");
        }

        return null;
    }

    @Override
    public UsertJson fromJson(String jsonData) {
        // Stays null if parsing throws; the exception is logged and swallowed, so callers must
        // handle a null result.
        UsertJson json = null;
        try {
            json = gson.fromJson(jsonData, new
                    TypeToken<UsertJson>() {
                    }.getType());

        } catch (Exception e) {
            SKLog.e(e);
        }
        return json;
    }


}
