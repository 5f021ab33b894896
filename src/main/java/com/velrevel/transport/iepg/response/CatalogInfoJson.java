/*
 * Response bean holding the list of catalog entries from the reply.
 */
package com.velrevel.transport.iepg.response;

import com.velrevel.transport.framework.BaseJsonBean;
import com.velrevel.transport.iepg.dto.CatalogInfo;

import java.util.List;

public class CatalogInfoJson extends BaseJsonBean {

    /**
     * With Gson's default naming, this field is read from the JSON key Catalog, capital C
     * included.
     */
    private List<CatalogInfo> Catalog;  //节目目录

    public List<CatalogInfo> getCatalog() {
        return Catalog;
    }

    public void setCatalog(List<CatalogInfo> catalog) {
        Catalog = catalog;
    }
}
